package exporting

import immutable.FrozenListBuilder

/** Gathers an export's summary; [inputs] is a FrozenListBuilder. */
class ResultBuilder {
    @JvmField var state = 0
    @JvmField var inputs: Any? = FrozenListBuilder()
    @JvmField var audioEncoderName: String? = null
    @JvmField var videoEncoderName: String? = null
    @JvmField var failure: ExportFailure? = null

    fun reset() {
        state = 0
        inputs = FrozenListBuilder()
        audioEncoderName = null
        videoEncoderName = null
        failure = null
    }

    fun build() = ExportSummary((inputs as FrozenListBuilder).build(), audioEncoderName, videoEncoderName, state, failure)
}
