/*
 * Handles one channel method call and answers through its result.
 */
package channel

fun interface CallHandler {
    fun onMethodCall(call: ChannelCall, result: CallResult)
}
