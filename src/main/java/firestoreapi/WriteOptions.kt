package firestoreapi

import mutation.PatchOp
import mutation.WriteCondition

/** A set's mode: overwrite, merge every given field, or merge only [fields]. */
class WriteOptions(@JvmField val merge: Boolean, @JvmField val fields: List<FieldKey>?) {
    /** The write of [data] to [key]: a null mask replaces the document. */
    fun toPatch(key: String, data: Map<*, *>) =
        PatchOp(key, data, if (merge) fields ?: leaves(data, listOf()) else null, WriteCondition.NONE, listOf())

    private fun leaves(m: Map<*, *>, p: List<String>): List<FieldKey> = m.flatMap { (k, v) ->
        val q = p + k.toString()
        if (v is Map<*, *> && v.isNotEmpty()) leaves(v, q) else listOf(FieldKey(q))
    }

    companion object {
        @JvmField val MERGE = WriteOptions(true, null)
        @JvmField val OVERWRITE = WriteOptions(false, null)
        @JvmStatic fun mergeFields(fields: List<FieldKey>) = WriteOptions(true, fields)
    }
}
