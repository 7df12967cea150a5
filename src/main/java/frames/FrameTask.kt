/*
 * A unit of frame work, run by calling invoke() with no arguments.
 */
package frames

fun interface FrameTask {
    fun invoke()
}
