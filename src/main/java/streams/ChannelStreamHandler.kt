package streams

import app.dispatch2.FirestorePlugin

/** The stream of one transaction, by identifier. */
class ChannelStreamHandler(@JvmField val identifier: String, @JvmField val owner: Owner) {
    class Owner(@JvmField val plugin: FirestorePlugin)
}
