package media

/** Runs a task now (flag true) or later. */
fun interface TaskRunner {
    fun execute(task: Runnable, flag: Boolean)
}
