package indexing

/** The persistent-cache index manager; client is the store's ClientProvider. */
class IndexManagerRef(@JvmField val kind: Int) {
    @JvmField var client: Any? = null
}
