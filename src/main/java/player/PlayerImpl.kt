package player

import android.content.Context

class PlayerImpl(@JvmField val context: Context, @JvmField val sessionState: SessionState) {
    @JvmField var playWhenReady = false
    @JvmField var playWhenReadyReason = 0

    fun updatePlayback(reason: Int, play: Boolean) {
        playWhenReady = play
        playWhenReadyReason = reason
    }
}
