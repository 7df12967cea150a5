package plugin

import channel.CallHandler
import channel.CallResult
import channel.ChannelCall
import processtext.TextProcessor

/** The keyboard channel's handler for owner; processor serves text processing. */
class PluginBridge(@JvmField val owner: Any) : CallHandler {
    @JvmField
    var processor: TextProcessor? = null

    override fun onMethodCall(call: ChannelCall, result: CallResult) = result.notImplemented()
}
