package webview

import callbacks.NoOpResult
import util.Helpers

/** Routes Dart's reply to callback [kind] to [result]: [code, message, details] fails it, else it succeeds. */
class ReplyCallback(@JvmField val result: NoOpResult, @JvmField val kind: Int) : (Any?) -> Unit {
    override fun invoke(reply: Any?) {
        val list = reply as? List<*>
        when {
            list == null -> result.onFailure(Helpers.ChannelError("channel-error", "No reply to callback $kind.", ""))
            list.size > 1 -> result.onFailure(Helpers.ChannelError(list[0] as String, list[1] as String?, list[2]))
            else -> result.onSuccess(list.firstOrNull())
        }
    }
}
