/*
 * Holds the camera unit it was built for.
 */
package camera

class StateWatcher(@JvmField val camera: CameraUnit)
