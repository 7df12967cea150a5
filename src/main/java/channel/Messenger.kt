package channel

/** Carries binary or coded messages between this side and the Dart side, by channel name. */
interface Messenger {
    fun send(channel: String, message: Any?, reply: ((Any?) -> Unit)?)
    fun setMessageHandler(channel: String, handler: Any?)
}
