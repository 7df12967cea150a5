package app.dispatch

import player.SessionState

/** Kind 0 tells the session state's listeners the new audio session id. */
class SessionIdNotifier(private val sessionState: SessionState, private val sessionId: Int?, private val kind: Int) : Runnable {
    override fun run() {
        if (kind == 0) sessionState.listeners.forEach { it(sessionId) }
    }
}
