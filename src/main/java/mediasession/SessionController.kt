package mediasession

/** Publishes the cached command entries as [commands], in index order, once marked for update. */
class SessionController {
    @JvmField val session = Session()
    @JvmField var needsUpdate = false
    @JvmField var commands: List<Any?> = emptyList()

    fun update() {
        if (!needsUpdate) return
        commands = session.cache.entries.toSortedMap().values.toList()
        needsUpdate = false
    }

    class Session {
        @JvmField val cache = Cache()
    }

    class Cache {
        @JvmField val entries: MutableMap<Int, Any?> = HashMap()
    }
}
