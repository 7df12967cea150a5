/*
 * Ties a refresh to a messaging client and an executor; failure is volatile and is set by failure
 * listeners.
 */
package messaging

import java.util.concurrent.Executor

class RefreshRequest(@JvmField val client: MessagingClient, @JvmField val executor: Executor) {
    @JvmField @Volatile var failure: Exception? = null
}
