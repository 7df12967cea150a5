/*
 * Creates mutable boolean state as an AtomicBoolean, returned under the plain Any type.
 */
package state

import java.util.concurrent.atomic.AtomicBoolean

object StateValues {
    @JvmStatic
    fun of(initial: Boolean): Any = AtomicBoolean(initial)
}
