package app.dispatch2

/** The Dart side's reply to one store call. */
interface ResultCallback {
    fun success()
    fun successWithValue(value: Any?)
    fun error(code: String, message: String?, details: Any?)
}
