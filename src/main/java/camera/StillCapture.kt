package camera

import java.util.concurrent.atomic.AtomicReference

/** Still capture with a setting value; a new value waits in pendingValue until the capture is refreshed. */
open class StillCapture(@JvmField var value: Int) : CameraUseCase {
    @JvmField
    val pendingValue = AtomicReference<Int?>()

    /** The value last applied to the capture session, null before any refresh. */
    @JvmField
    var appliedValue: Int? = null

    open fun currentValue(): Int = value

    open fun refresh() {
        appliedValue = currentValue()
    }
}
