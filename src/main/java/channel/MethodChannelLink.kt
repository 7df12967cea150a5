package channel

/** A named method channel over a messenger. */
class MethodChannelLink(@JvmField val messenger: Messenger, @JvmField val name: String, codec: Any?, taskQueue: Any?) {
    fun setCallHandler(handler: CallHandler?) = messenger.setMessageHandler(name, handler)
}
