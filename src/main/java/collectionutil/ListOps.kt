package collectionutil

object ListOps {
    /** A new list: list then element. */
    @JvmStatic
    fun plus(list: List<*>, element: Any?): List<*> = list + element
}
