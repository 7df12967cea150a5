/*
 * Declares a single update action, so a lambda can serve as a session.
 */
package playback

fun interface PlaybackSession {
    fun update()
}
