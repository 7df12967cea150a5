/*
 * Holds a task-based token source, an executor and the last token, which is volatile so it can be
 * read across threads.
 */
package messaging

import com.google.android.gms.tasks.Task
import java.util.concurrent.Executor

class MessagingClient(@JvmField val tokenSource: TokenSource, @JvmField val executor: Executor) {
    fun interface TokenSource {
        fun fetch(): Task<String>
    }

    @JvmField @Volatile var token: String? = null
}
