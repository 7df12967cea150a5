package media

import analytics.EventCollector

/** Calls one listener method; kind 29 is the player-released callback. */
class EventCallback(private val kind: Int) {
    fun invoke(listener: EventCollector.Listener, session: Any?) {
        if (kind == 29) listener.onPlayerReleased(session)
    }
}
