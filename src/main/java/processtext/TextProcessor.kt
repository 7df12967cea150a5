/*
 * Lists the available text actions and runs one on a text, answering through a CallResult.
 */
package processtext

import channel.CallResult

interface TextProcessor {
    fun processTextAction(id: String, text: String, readOnly: Boolean, result: CallResult)
    fun queryTextActions(): Map<String, String>
}
