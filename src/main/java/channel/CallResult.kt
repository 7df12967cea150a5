package channel

/** The reply to one method call: exactly one of its methods is called. */
interface CallResult {
    fun success(result: Any?)
    fun error(code: String, message: String?, details: Any?)
    fun notImplemented()
    fun send(value: Any?) = success(value)
}
