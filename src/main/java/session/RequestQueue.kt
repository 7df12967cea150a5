package session

/** Holds the latest debounced request until the scheduled flush submits it. */
class RequestQueue(private val sender: (Any) -> Unit) {
    @JvmField val lock = Any()
    @JvmField var pendingTask: Any? = null
    @JvmField var pendingRequest: Any? = null

    fun submit(request: Any) = sender(request)
}
