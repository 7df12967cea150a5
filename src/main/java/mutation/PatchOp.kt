package mutation

import firestoreapi.FieldKey

/** Writes the masked fields of data into the document (all of it, replacing, when mask is null). */
class PatchOp(
    @JvmField val key: String,
    @JvmField val data: Map<*, *>,
    @JvmField val mask: List<FieldKey>?,
    @JvmField val condition: WriteCondition,
    @JvmField val transforms: List<Any?>
)
