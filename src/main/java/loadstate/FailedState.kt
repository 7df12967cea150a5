package loadstate

/** Failed; the top priority, so it ends any running state. */
class FailedState : LoadState(Int.MAX_VALUE)
