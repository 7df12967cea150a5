package tracking

/** Hands a lookup's outcome to [listener]. */
class ResultRelay(@JvmField val listener: Listener) {
    interface Listener {
        fun onError(error: Throwable)
        fun onResult(items: List<*>)
    }
}
