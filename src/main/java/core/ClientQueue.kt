/*
 * A single-thread executor with an unbounded queue whose worker thread is a daemon.
 */
package core

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/** One worker thread running the client's jobs in order. */
class ClientQueue : ThreadPoolExecutor(1, 1, 0, TimeUnit.SECONDS, LinkedBlockingQueue(), { Thread(it).apply { isDaemon = true } }) {
    // Tasks.call turns an exception thrown by the job into a failed task.
    fun enqueue(job: Runnable): Task<Void?> = Tasks.call(this) { job.run(); null }
}
