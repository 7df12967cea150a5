/*
 * Handles a single Android Intent passed in by the caller.
 */
package messaging

import android.content.Intent

fun interface IntentHandler {
    fun handle(intent: Intent)
}
