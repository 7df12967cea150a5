/*
 * Holds the controller whose onReady() signals that the host is ready.
 */
package media

class MediaHost(@JvmField val controller: Controller) {
    fun interface Controller {
        fun onReady()
    }
}
