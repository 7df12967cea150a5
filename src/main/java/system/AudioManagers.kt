/*
 * Fetches the AudioManager through the application context on the first call and returns that same
 * instance afterwards; calls are synchronized.
 */
package system

import android.content.Context
import android.media.AudioManager

object AudioManagers {
    private var manager: AudioManager? = null

    @JvmStatic
    @Synchronized
    fun get(context: Context): AudioManager = manager
        ?: (context.applicationContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager).also { manager = it }
}
