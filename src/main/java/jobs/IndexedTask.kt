package jobs

import android.graphics.Bitmap
import format.TrackFormat
import transform.BitmapLoader
import v7.CameraInfoHolder

/** Kind 21: hands a loaded bitmap and its format to the loader of the holder. */
class IndexedTask(@JvmField val holder: Any?, @JvmField val bitmap: Bitmap, @JvmField val format: TrackFormat, @JvmField val kind: Int) : Runnable {
    override fun run() {
        ((holder as CameraInfoHolder).target as BitmapLoader).queueBitmap(bitmap, format)
    }
}
