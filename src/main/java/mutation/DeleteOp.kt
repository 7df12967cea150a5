package mutation

/** Removes the document. */
class DeleteOp(@JvmField val key: String, @JvmField val condition: WriteCondition)
