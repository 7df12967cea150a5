/*
 * Static setters on an editing-ended metrics event builder for final progress, input media info
 * and output media info.
 */
package editing

import android.media.metrics.EditingEndedEvent
import android.media.metrics.MediaItemInfo

object EditingEvents {
    @JvmStatic
    fun setProgress(builder: EditingEndedEvent.Builder, percent: Int) {
        // The int percent becomes a float, so 75 gives 75.0.
        builder.setFinalProgressPercent(percent.toFloat())
    }

    @JvmStatic
    fun addInputInfo(builder: EditingEndedEvent.Builder, info: MediaItemInfo) {
        builder.addInputMediaItemInfo(info)
    }

    @JvmStatic
    fun setOutputInfo(builder: EditingEndedEvent.Builder, info: MediaItemInfo) {
        builder.setOutputMediaItemInfo(info)
    }
}
