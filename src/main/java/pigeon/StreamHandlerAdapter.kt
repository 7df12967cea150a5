package pigeon

import channels.MethodInvoker
import handlers.EventHandler

/** Gives the event handler the stream's sink as a method invoker that emits [method, arguments]. */
class StreamHandlerAdapter(@JvmField val handler: EventHandler) {
    fun onListen(arguments: Any?, sink: (Any?) -> Unit) = handler.onListen(arguments, object : MethodInvoker {
        override fun invokeMethod(method: String, arguments: Any?, callback: Any?) = sink(listOf(method, arguments))
    })

    fun onCancel(arguments: Any?) = handler.onCancel(arguments)
}
