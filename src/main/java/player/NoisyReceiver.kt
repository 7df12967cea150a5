/*
 * Listens for the system's audio-becoming-noisy broadcast and posts a TaskDispatcher built on this
 * receiver to the given handler, with State and Listener kept alongside for that task to use.
 */
package player

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.os.Handler
import app.dispatch.TaskDispatcher

/** Pauses the player when audio becomes noisy (e.g. headphones unplugged) while active. */
class NoisyReceiver(@JvmField val state: State, @JvmField val listener: Listener, private val handler: Handler) : BroadcastReceiver() {
    /**
     * Volatile, so a change made on one thread is seen by any other thread that reads it.
     */
    class State(@JvmField @Volatile var active: Boolean)

    class Listener(@JvmField val player: PlayerImpl)

    override fun onReceive(context: Context, intent: Intent) {
        /**
         * Any other action is ignored; the work is posted rather than run here, so it runs on the
         * handler's thread.
         */
        if (intent.action == AudioManager.ACTION_AUDIO_BECOMING_NOISY) handler.post(TaskDispatcher(this, 21))
    }
}
