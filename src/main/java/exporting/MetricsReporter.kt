/*
 * Turns an export's outcome into the platform's editing-metrics data. It provides an ended-event
 * builder for the final state, media infos for the inputs and the output, and a table mapping
 * export error codes to platform error codes. The wrapped EditingSession is closed through
 * Session, which also carries a reported flag.
 */
package exporting

import android.media.metrics.EditingEndedEvent
import android.media.metrics.EditingSession
import android.media.metrics.MediaItemInfo
import android.util.SparseIntArray

/** Reports an export's end to the platform's editing metrics; input items are MediaItemInfo. */
class MetricsReporter(editingSession: EditingSession?) {
    @JvmField val session = Session(editingSession)

    fun newEventBuilder(finalState: Int) = EditingEndedEvent.Builder(finalState)

    /** [reported] keeps the ended event to one per session. */
    class Session(@JvmField val editingSession: EditingSession?) : AutoCloseable {
        @JvmField var reported = false

        override fun close() {
            editingSession?.close()
        }
    }

    companion object {
        /** Export error codes to the platform's. */
        @JvmField
        val ERROR_CODES = SparseIntArray().apply {
            // Only these five export codes have platform counterparts; other codes, such as 7003,
            // are absent from the table.
            put(3001, EditingEndedEvent.ERROR_CODE_DECODER_INIT_FAILED)
            put(3002, EditingEndedEvent.ERROR_CODE_DECODING_FAILED)
            put(4001, EditingEndedEvent.ERROR_CODE_ENCODER_INIT_FAILED)
            put(4002, EditingEndedEvent.ERROR_CODE_ENCODING_FAILED)
            put(7001, EditingEndedEvent.ERROR_CODE_MUXING_FAILED)
        }

        @JvmStatic
        fun inputInfos(items: List<*>) = items.filterIsInstance<MediaItemInfo>()

        @JvmStatic
        fun outputInfo(summary: ExportSummary): MediaItemInfo = MediaItemInfo.Builder().apply {
            // Null encoder names are dropped, so an audio-only summary yields a single codec name.
            listOfNotNull(summary.audioEncoderName, summary.videoEncoderName).forEach { addCodecName(it) }
        }.build()
    }
}
