package transform

import android.graphics.Bitmap
import format.TrackFormat
import java.util.concurrent.ExecutorService

/** Loads an image as a track; retainHdr keeps an HDR (gainmap) image as jpeg_r. */
class BitmapLoader(@JvmField val listener: Listener, @JvmField val executor: ExecutorService, @JvmField val retainHdr: Boolean) {
    interface Listener {
        fun onTrackFormat(trackType: Int, format: TrackFormat)
        fun onError(error: LoadError)
    }

    @JvmField
    var progress = 0

    /** Loaded bitmaps with their formats, in order. */
    @JvmField
    val frames = ArrayList<Pair<Bitmap, TrackFormat>>()

    fun queueBitmap(bitmap: Bitmap, format: TrackFormat) {
        frames.add(bitmap to format)
    }
}
