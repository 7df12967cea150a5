package loadstate

/** Finished; the top priority, so it ends any running state. */
class DoneState : LoadState(Int.MAX_VALUE)
