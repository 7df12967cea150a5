package player

/** A message for a target; senders may wait until it is processed. */
class PendingMessage(@JvmField val target: Target, @JvmField val type: Int, @JvmField val payload: Any?) {
    fun interface Target {
        @Throws(PlayerError::class)
        fun handleMessage(type: Int, payload: Any?)
    }

    var isCanceled = false
        private set
    private var processed = false
    private var delivered = false

    @Synchronized
    fun markProcessed(delivered: Boolean) {
        this.delivered = this.delivered || delivered
        processed = true
        (this as Object).notifyAll()
    }

    /** Cancels the message: it is not delivered, and waiters are told so. */
    @Synchronized
    fun cancel() {
        isCanceled = true
        markProcessed(false)
    }

    /** Waits until processed; true if it was delivered. */
    @Synchronized
    fun blockUntilDelivered(): Boolean {
        while (!processed) (this as Object).wait()
        return delivered
    }
}
