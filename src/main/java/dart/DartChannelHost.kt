package dart

import channel.Messenger

/** The channels to the Dart side: keeps each channel's handler. A message that no Dart listener takes is answered with null. */
class DartChannelHost : Messenger {
    @JvmField
    val handlers = HashMap<String, Any>()

    override fun send(channel: String, message: Any?, reply: ((Any?) -> Unit)?) {
        reply?.invoke(null)
    }

    override fun setMessageHandler(channel: String, handler: Any?) {
        if (handler == null) handlers.remove(channel) else handlers[channel] = handler
    }
}
