/*
 * Tracks open event channels, stream and transaction handlers, and transactions by string id,
 * while one process-wide cache holds one store per app.
 */
package app.dispatch2

import com.google.firebase.firestore.FirebaseFirestore

/** Per-identifier state of the open streams and transactions; one store per app. */
class FirestorePlugin {
    @JvmField val eventChannels = HashMap<String, Any?>()
    @JvmField val streamHandlers = HashMap<String, Any?>()
    @JvmField val transactionHandlers = HashMap<String, Any?>()
    @JvmField val transactions = HashMap<String, Any?>()

    companion object {
        @JvmField val instanceCache = HashMap<FirestoreApp, FirebaseFirestore>()

        @JvmStatic
        fun getFirestore(app: FirestoreApp): FirebaseFirestore =
            synchronized(instanceCache) { instanceCache.getOrPut(app) { FirebaseFirestore() } }
    }
}
