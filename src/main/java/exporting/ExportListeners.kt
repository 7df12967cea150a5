package exporting

import java.util.concurrent.CopyOnWriteArrayList

/** Queued events reach every listener on flush, in order. */
class ExportListeners {
    @JvmField val listeners = CopyOnWriteArrayList<ExportListener>()
    private val queued = ArrayList<(ExportListener) -> Unit>()

    /** [flag] -1: the event has no flag. */
    fun queueEvent(flag: Int, event: (ExportListener) -> Unit) {
        queued.add(event)
    }

    fun flushEvents() {
        for (event in queued) listeners.forEach(event)
        queued.clear()
    }
}
