package clients

import core.CoreClient

/** Makes the store's client on first use. */
class ClientProvider {
    @JvmField var client: Any? = null

    @Synchronized
    fun ensureConfigured() {
        if (client == null) client = CoreClient()
    }
}
