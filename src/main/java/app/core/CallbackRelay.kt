package app.core

import channel.ChannelCall
import channel.CallHandler
import channel.CallResult

/** A channel handler of the given kind; it serves no method. */
class CallbackRelay(@JvmField val kind: Int) : CallHandler {
    override fun onMethodCall(call: ChannelCall, result: CallResult) = result.notImplemented()
}
