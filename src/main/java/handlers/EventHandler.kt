package handlers

import bridge.Slot
import channels.MethodInvoker
import v7.CameraInfoHolder

/** Video event stream: while the Dart side listens, the slot holds a holder over the stream's invoker. */
class EventHandler(@JvmField val slot: Slot, @JvmField val kind: Int) {
    fun onListen(arguments: Any?, events: MethodInvoker) {
        slot.value = CameraInfoHolder(events)
    }

    fun onCancel(arguments: Any?) {
        slot.value = null
    }
}
