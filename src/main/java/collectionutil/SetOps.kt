package collectionutil

object SetOps {
    /** A new ordered set: set then elements. */
    @JvmStatic
    fun plus(set: Set<*>, elements: List<*>): Set<*> = LinkedHashSet<Any?>(set).apply { addAll(elements) }
}
