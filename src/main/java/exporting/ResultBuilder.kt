/*
 * Accumulates an export's outcome in mutable fields and snapshots them into an ExportSummary.
 * reset() restores every field to its starting value so the builder can be reused.
 */
package exporting

import com.google.common.collect.ImmutableList

/** Gathers an export's summary; [inputs] is an ImmutableList.Builder. */
class ResultBuilder {
    @JvmField var state = 0
    @JvmField var inputs: Any? = ImmutableList.builder<Any>()
    @JvmField var audioEncoderName: String? = null
    @JvmField var videoEncoderName: String? = null
    @JvmField var failure: ExportFailure? = null

    fun reset() {
        state = 0
        inputs = ImmutableList.builder<Any>()
        audioEncoderName = null
        videoEncoderName = null
        failure = null
    }

    /**
     * The cast requires inputs to still hold an ImmutableList.Builder; any other value throws
     * here.
     */
    fun build() = ExportSummary((inputs as ImmutableList.Builder<Any>).build(), audioEncoderName, videoEncoderName, state, failure)
}
