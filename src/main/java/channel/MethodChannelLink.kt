/*
 * Binds a channel name to a messenger, both for incoming handlers and for outgoing calls.
 */
package channel

import channels.MethodInvoker

/** A named method channel over a messenger. */
class MethodChannelLink(@JvmField val messenger: Messenger, @JvmField val name: String, codec: Any?, taskQueue: Any?) : MethodInvoker {
    fun setCallHandler(handler: CallHandler?) = messenger.setMessageHandler(name, handler)

    /**
     * Sends a ChannelCall under this name without waiting for a reply.
     */
    override fun invokeMethod(method: String, arguments: Any?, callback: Any?) = messenger.send(name, ChannelCall(method, arguments), null)
}
