package render

/** Draws playback frames at the synced time. */
open class PlaybackRenderer {
    @JvmField
    var lastSyncTimeUs = Long.MIN_VALUE + 1

    /** Redraws asked for and not yet done. */
    @JvmField
    var pendingRedraws = 0

    /** Asks for a redraw. */
    open fun invalidate(force: Boolean) {
        pendingRedraws++
    }
}
