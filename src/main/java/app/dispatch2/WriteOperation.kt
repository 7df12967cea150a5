package app.dispatch2

/** One write of a batch. */
class WriteOperation(
    @JvmField val type: WriteType?,
    @JvmField val path: String?,
    @JvmField val data: Any? = null,
    @JvmField val options: SetOptions? = null
)
