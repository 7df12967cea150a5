// Stands in for the vendor's document store: an in-memory store of documents by path, answering with real Tasks.
package com.google.firebase.firestore

import args.UpdateArgs
import clients.ClientProvider
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import core.CoreClient
import firestoreapi.FieldKey
import firestoreapi.FirestoreError
import firestoreapi.Snapshot
import indexing.IndexManagerRef
import mutation.DeleteOp
import mutation.PatchOp
import org.json.JSONObject

@Suppress("UNCHECKED_CAST")
class FirebaseFirestore {
    @JvmField val k = ClientProvider()
    @JvmField var m_2: IndexManagerRef? = null
    @JvmField val j = Settings()
    @JvmField val h = UpdateParser()
    private var docs = HashMap<String, Map<String, Any?>>()

    class Settings(@JvmField var persistenceEnabled: Boolean = true, @JvmField var cacheSettings: Any? = null)

    class Parsed(@JvmField val data: Map<String, Any?>, @JvmField val mask: List<FieldKey>, @JvmField val transforms: List<Any?>)

    class UpdateParser {
        fun parseUpdate(args: UpdateArgs): Parsed {
            val data = HashMap<String, Any?>()
            for ((field, value) in args.pairs) put(data, field.segments, value)
            // This stub always returns no transforms, so sentinels such as
            // FieldValue.serverTimestamp() are stored as given, whereas Firestore turns them into
            // field transforms.
            return Parsed(data, args.pairs.map { it.first }, listOf())
        }
    }

    /** Sets the index configuration from its JSON on the client's queue. */
    fun i(json: String): Task<Void?> {
        k.ensureConfigured()
        val client = k.client as CoreClient
        return Tasks.call(client.queue) {
            val list = JSONObject(json).getJSONArray("indexes")
            client.indexes = List(list.length()) { list.getJSONObject(it) }
            null
        }
    }

    fun k(ref: DocumentReference) =
        require(ref.firestore === this) { "Provided document reference is from a different Cloud Firestore instance." }

    fun document(path: String): DocumentReference {
        val s = path.split('/')
        require(s.size % 2 == 0 && "" !in s) { "Invalid document reference. Document references must have an even number of segments, but $path has ${s.size}" }
        return DocumentReference(path, this)
    }

    /**
     * This stub completes at once from the in-memory map, whereas Firestore's get completes
     * asynchronously from cache or server; commit here is likewise already complete when it
     * returns.
     */
    fun read(key: String): Task<Snapshot> = synchronized(this) { Tasks.forResult(Snapshot(key, docs[key]?.let { copy(it) as Map<String, Any?> })) }

    /** Applies PatchOps and DeleteOps in order to a copy, which replaces the documents only if all apply. */
    fun commit(mutations: List<Any?>): Task<Void?> = synchronized(this) {
        val next = HashMap(docs)
        for (m in mutations) {
            val key = if (m is PatchOp) m.key else (m as DeleteOp).key
            val exists = (if (m is PatchOp) m.condition else (m as DeleteOp).condition).exists
            if (exists != null && exists != key in next) return Tasks.forException(FirestoreError("No document to update: $key", "not-found"))
            if (m is PatchOp) {
                val mask = m.mask
                val doc = copy(if (mask == null) m.data else next[key] ?: mapOf<String, Any?>()) as HashMap<String, Any?>
                mask?.forEach { put(doc, it.segments, find(m.data, it.segments)) }
                next[key] = doc
            } else next.remove(key)
        }
        docs = next
        Tasks.forResult(null)
    }

    private companion object {
        object Absent

        fun copy(v: Any?): Any? = if (v is Map<*, *>) v.entries.associateTo(HashMap<String, Any?>()) { it.key.toString() to copy(it.value) } else v

        fun find(m: Any?, p: List<String>): Any? = when {
            m !is Map<*, *> || !m.containsKey(p[0]) -> Absent
            p.size == 1 -> m[p[0]]
            else -> find(m[p[0]], p.drop(1))
        }

        /** Sets the value at path p (removes it for Absent), making the maps on the way. */
        fun put(m: MutableMap<String, Any?>, p: List<String>, v: Any?) {
            if (p.size > 1) {
                val inner = m[p[0]] as? MutableMap<String, Any?> ?: HashMap<String, Any?>().also { m[p[0]] = it }
                put(inner, p.drop(1), v)
            } else if (v === Absent) m.remove(p[0]) else m[p[0]] = copy(v)
        }
    }
}
