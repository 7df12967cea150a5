/*
 * Receives each frame as a bitmap together with its frame info.
 */
package exporting

import android.graphics.Bitmap
import media.FrameInfo

fun interface FrameListener {
    fun onFrame(bitmap: Bitmap, info: FrameInfo)
}
