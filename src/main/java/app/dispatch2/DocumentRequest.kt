package app.dispatch2

/** One document call from the Dart side. */
class DocumentRequest(
    @JvmField val path: String,
    @JvmField val data: Any? = null,
    @JvmField val options: SetOptions = SetOptions(null, null),
    @JvmField val source: Any? = null,
    @JvmField val serverTimestampBehavior: Any? = null
)
