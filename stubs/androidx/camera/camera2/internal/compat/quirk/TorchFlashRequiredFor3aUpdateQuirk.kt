// Stands in for the camera library's device quirk "3A updates with flash need the torch"; a = the camera's AE modes.
package androidx.camera.camera2.internal.compat.quirk

import cameraimpl.DeviceQuirk

class TorchFlashRequiredFor3aUpdateQuirk(@JvmField val a: IntArray?) : DeviceQuirk
