package mutation

/** A precondition on whether the document exists; null asks nothing. */
class WriteCondition(@JvmField val exists: Boolean?) {
    companion object {
        @JvmField val NONE = WriteCondition(null)
        @JvmStatic fun exists(exists: Boolean) = WriteCondition(exists)
    }
}
