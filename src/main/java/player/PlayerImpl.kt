/*
 * Holds a player's play-when-ready flag with the reason it last changed, its timeline of period
 * uids and its current period index; updatePlayback writes the flag and getCurrentTimeline reads
 * the timeline.
 */
package player

import android.content.Context

/** The player; [timeline] holds the uids of its periods. */
class PlayerImpl(@JvmField val context: Context, @JvmField val sessionState: SessionState) {
    @JvmField var playWhenReady = false
    @JvmField var playWhenReadyReason = 0
    @JvmField var timeline: List<Any?> = emptyList()
    @JvmField var currentPeriodIndex = 0

    /**
     * Sets both fields together, so the flag always matches the reason recorded for it.
     */
    fun updatePlayback(reason: Int, play: Boolean) {
        playWhenReady = play
        playWhenReadyReason = reason
    }

    fun getCurrentTimeline() = timeline
}
