package channels

/** The sending end of an event stream to the Dart side. */
interface EventOutput {
    fun success(event: Any?)
    fun error(code: String, message: String?, details: Any?)
    fun endOfStream()
}
