package core

/** A job for the client's queue; kind 3 deletes all indexes. */
class ClientTask(@JvmField val client: CoreClient, @JvmField val kind: Int) : Runnable {
    override fun run() {
        if (kind == 3) client.indexes = listOf()
    }
}
