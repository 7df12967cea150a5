package processtext

import reply.ReplyResult

interface TextProcessor {
    fun processTextAction(id: String, text: String, readOnly: Boolean, result: ReplyResult)
    fun queryTextActions(): Map<String, String>
}
