/*
 * Holds a reference to one camera session object.
 */
package camera

class CameraRef(@JvmField val session: Any?)
