/*
 * Gathers write mutations for one store and commits them in one call; after commit() runs, any
 * later set or commit fails verifyNotCommitted with IllegalStateException.
 */
package batching

import com.google.android.gms.tasks.Task
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.FirebaseFirestore
import firestoreapi.WriteOptions

/** Collects writes and commits them once, all or nothing. */
class BatchWriter(@JvmField val firestore: FirebaseFirestore) {
    @JvmField val mutations = ArrayList<Any?>()
    private var committed = false

    fun verifyNotCommitted() = check(!committed) { "A write batch can no longer be used after commit() has been called." }

    fun set(ref: DocumentReference, data: Map<*, *>, options: WriteOptions): BatchWriter {
        firestore.k(ref)
        verifyNotCommitted()
        // The write options turn the document key and data into the mutation.
        mutations.add(options.toPatch(ref.key, data))
        return this
    }

    fun commit(): Task<Void?> {
        verifyNotCommitted()
        // The flag is set before the store call, so the batch cannot be committed twice even if
        // that call throws.
        committed = true
        return firestore.commit(mutations)
    }
}
