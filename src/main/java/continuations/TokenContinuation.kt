/*
 * Continues a token fetch; kind 29 also stores the token on the messaging client.
 */
package continuations

import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import messaging.MessagingClient

/** Kind 29 stores the fetched token in the client. */
class TokenContinuation(private val client: MessagingClient, private val kind: Int) : SuccessContinuation<String, String> {
    override fun then(token: String?): Task<String> {
        if (kind == 29) client.token = token
        // Every kind passes the token on, null included, as an already finished task.
        return Tasks.forResult(token)
    }
}
