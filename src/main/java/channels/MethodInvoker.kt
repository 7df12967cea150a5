package channels

/** Calls a method on the Dart side. */
interface MethodInvoker {
    fun invokeMethod(method: String, arguments: Any?, callback: Any?)
    fun send(method: String, arguments: Any?, callback: Any?) = invokeMethod(method, arguments, callback)
}
