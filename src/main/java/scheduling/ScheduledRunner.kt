package scheduling

import async.TimerKind
import java.util.concurrent.ScheduledFuture

/** A timer on a WorkQueue; cancel() keeps the task, so a firing timer can still run it. */
class ScheduledRunner(@JvmField val queue: Any, @JvmField val kind: TimerKind, @JvmField val delayMs: Long, @JvmField val task: Runnable) {
    @JvmField
    @Volatile
    var future: ScheduledFuture<*>? = null

    fun cancel() {
        future?.cancel(false)
        future = null
    }
}
