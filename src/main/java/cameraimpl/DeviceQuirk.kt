package cameraimpl

/** A known fault of a device that the camera code works around. */
interface DeviceQuirk
