/*
 * Keeps a duplicate-free set of listeners that takes adds and sends until release, after which
 * both do nothing.
 */
package analytics

import java.util.concurrent.CopyOnWriteArraySet

/** Listeners that hear events until release(). */
class ListenerSet<T> {
    private val listeners = CopyOnWriteArraySet<T>()
    @Volatile
    private var released = false

    fun add(listener: T) {
        if (!released) listeners.add(listener)
    }

    /**
     * Iterates a snapshot, so listeners added during a send are not told in it.
     */
    fun send(event: (T) -> Unit) {
        if (!released) listeners.forEach(event)
    }

    fun release() {
        released = true
        listeners.clear()
    }
}
