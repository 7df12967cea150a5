/*
 * Holds the camera object that a retry is made for.
 */
package watchers

class RetryTask(@JvmField val camera: Any)
