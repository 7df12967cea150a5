package media

/** Kind 6 runs the scheduler's queued work. */
class MediaTask(private val scheduler: Scheduler, private val kind: Int) : Runnable {
    override fun run() {
        if (kind == 6) scheduler.runQueued()
    }
}
