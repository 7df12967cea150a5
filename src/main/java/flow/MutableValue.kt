package flow

import java.util.concurrent.atomic.AtomicReference

/** A value that changes atomically. */
class MutableValue<T>(initial: T) {
    private val ref = AtomicReference(initial)

    val value: T get() = ref.get()

    fun compareAndSet(expect: T, update: T): Boolean = ref.compareAndSet(expect, update)
}
