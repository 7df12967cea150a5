// Stands in for the camera library's device quirk "the capture session's onClosed is never called".
package androidx.camera.camera2.internal.compat.quirk

import cameraimpl.DeviceQuirk

class CaptureSessionOnClosedNotCalledQuirk : DeviceQuirk
