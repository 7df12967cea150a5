// Stands in for the vendor's document reference: one path in the in-memory FirebaseFirestore.
package com.google.firebase.firestore

import args.UpdateArgs
import com.google.android.gms.tasks.Task
import firestoreapi.FieldKey
import firestoreapi.Snapshot
import firestoreapi.WriteOptions
import mutation.DeleteOp
import mutation.PatchOp
import mutation.WriteCondition

class DocumentReference(@JvmField val key: String, @JvmField val firestore: FirebaseFirestore) {
    fun get(source: Any?): Task<Snapshot> = firestore.read(key)

    /** Writes the given fields of an existing document; fails with not-found otherwise. */
    fun update(field: FieldKey, value: Any?, vararg more: Any?): Task<Void?> {
        val parsed = firestore.h.parseUpdate(UpdateArgs.collect(field, value, more))
        return firestore.commit(listOf(PatchOp(key, parsed.data, parsed.mask, WriteCondition.exists(true), parsed.transforms)))
    }

    fun delete(): Task<Void?> = firestore.commit(listOf(DeleteOp(key, WriteCondition.NONE)))

    fun set(data: Map<*, *>, options: WriteOptions): Task<Void?> = firestore.commit(listOf(options.toPatch(key, data)))
}
