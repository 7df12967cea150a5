package channels

import channel.CallHandler
import channel.Messenger
import pigeon.PigeonCodec
import pigeon.StreamHandlerAdapter

/** An event stream by name: the Dart side calls "listen" or "cancel"; events go back on the same name. */
class EventStreamChannel(@JvmField val messenger: Messenger, @JvmField val name: String, @JvmField val codec: PigeonCodec) {
    fun setStreamHandler(handler: StreamHandlerAdapter) {
        messenger.setMessageHandler(name, CallHandler { call, result ->
            when (call.method) {
                "listen" -> handler.onListen(call.arguments) { messenger.send(name, it, null) }
                "cancel" -> handler.onCancel(call.arguments)
                else -> return@CallHandler result.notImplemented()
            }
            result.success(null)
        })
    }
}
