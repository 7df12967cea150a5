/*
 * Runs tasks in order on one daemon thread and runs delayed tasks on that same thread.
 */
package async

import app.dispatch.TaskDispatcher
import scheduling.ScheduledRunner
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/** A serial queue on one daemon thread, with timers that fire on it. */
class WorkQueue {
    @Volatile
    private var thread: Thread? = null
    /**
     * The factory records each thread it makes; until the first task starts one, it is null and
     * verifyThread fails.
     */
    private val executor = Executors.newSingleThreadScheduledExecutor { r ->
        Thread(r, "WorkQueue").also { it.isDaemon = true; thread = it }
    }

    fun verifyThread() {
        check(Thread.currentThread() === thread) { "Not on the work queue's thread" }
    }

    fun enqueue(r: Runnable) = executor.execute(r)

    fun schedule(kind: TimerKind, delayMs: Long, task: Runnable): ScheduledRunner {
        val runner = ScheduledRunner(this, kind, delayMs, task)
        // The future is set before the runner is returned, so callers get a runner that holds it.
        runner.future = executor.schedule(TaskDispatcher(runner, 7), delayMs, TimeUnit.MILLISECONDS)
        return runner
    }
}
