package core

/** The store's client: index configuration, auto-indexing flag, and a serial work queue. */
class CoreClient {
    @JvmField val queue = ClientQueue()
    @Volatile @JvmField var indexes: List<Any?> = listOf()
    @Volatile @JvmField var autoIndex = false

    fun setAutoIndexing(on: Boolean) {
        autoIndex = on
    }

    fun verifyNotTerminated() = check(!queue.isShutdown) { "The client has already been terminated" }
}
