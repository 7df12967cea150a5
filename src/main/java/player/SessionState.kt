package player

import java.util.concurrent.CopyOnWriteArrayList

/** The audio session id and who hears of it; eventHandler is the event thread's ThreadHandler. */
class SessionState(@JvmField val eventHandler: Any) {
    @JvmField var sessionId: Int? = null
    @JvmField val listeners = CopyOnWriteArrayList<(Int?) -> Unit>()
}
