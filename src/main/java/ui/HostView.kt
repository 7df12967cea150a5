package ui

import android.view.MotionEvent

/** The owner's view side: where motion events go and how a layout pass runs. */
class HostView(private val input: (MotionEvent) -> Unit, private val layout: (Boolean) -> Unit) {
    @JvmField var hoverExitPending = false
    @JvmField var previousEvent: MotionEvent? = null

    fun sendMotionEvent(event: MotionEvent) = input(event)

    fun measureAndLayout(sendPointerUpdate: Boolean) = layout(sendPointerUpdate)
}
