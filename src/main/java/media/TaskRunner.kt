package media

/** Runs a task now (immediately true) or later. */
fun interface TaskRunner {
    fun execute(task: Runnable, immediately: Boolean)
}
