package calls

fun interface TaskCall {
    /** Starts the work; returns its Task. */
    fun call(): Any?
}
