package geo

/** A location session: its status and the host that takes its errors. */
class LocationSession(@JvmField val status: Int, @JvmField val host: Host) {
    class Host {
        @JvmField
        var errorCallback: ErrorCallback? = null
    }

    fun interface ErrorCallback {
        fun onError(code: Int)
    }
}
