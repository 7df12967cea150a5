package futures

import com.google.common.util.concurrent.AbstractFuture

/** A future that its owner completes once, with a value or an error. */
class Completer : AbstractFuture<Any?>() {
    public override fun set(value: Any?) = super.set(value)

    public override fun setException(throwable: Throwable) = super.setException(throwable)
}
