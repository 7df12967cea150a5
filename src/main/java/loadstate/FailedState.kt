package loadstate

/** Failed; the top priority by default, so it ends any running state. */
class FailedState(@JvmField val cause: Throwable? = null, priority: Int = Int.MAX_VALUE) : LoadState(priority)
