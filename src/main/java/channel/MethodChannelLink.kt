package channel

/** A named method channel over a messenger. */
class MethodChannelLink(@JvmField val messenger: Messenger, @JvmField val name: String, @JvmField val codec: Any?, @JvmField val taskQueue: Any?) {
    fun setCallHandler(handler: CallHandler?) = messenger.setMessageHandler(name, handler)
}
