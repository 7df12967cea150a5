package media

import java.util.concurrent.ConcurrentLinkedQueue

/** Work queued for a media pipeline, run in order by its TaskRunner. */
class Scheduler(@JvmField val runner: Any) {
    @JvmField val queue = ConcurrentLinkedQueue<Runnable>()

    fun runQueued() {
        while (true) (queue.poll() ?: return).run()
    }
}
