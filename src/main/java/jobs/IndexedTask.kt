package jobs

import android.graphics.Bitmap
import format.TrackFormat
import transform.BitmapLoader
import v7.CameraInfoHolder

/** Kind 21: hands a loaded bitmap and its format to the loader of holder a. */
class IndexedTask(@JvmField val a: Any?, @JvmField val bitmap: Bitmap, @JvmField val format: TrackFormat, @JvmField val kind: Int) : Runnable {
    override fun run() {
        ((a as CameraInfoHolder).target as BitmapLoader).queueBitmap(bitmap, format)
    }
}
