package loadstate

/** Finished; the top priority by default, so it ends any running state. */
class DoneState(priority: Int = Int.MAX_VALUE) : LoadState(priority)
