package tasks

import com.google.common.util.concurrent.AbstractFuture

/** A future finished once; later calls change nothing. */
class Completion : AbstractFuture<Any?>() {
    fun complete(value: Any?): Boolean = set(value)
}
