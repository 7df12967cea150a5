/*
 * Holds the GL object provider that releases a display, together with an end task and an executor.
 */
package media

import android.opengl.EGLDisplay
import java.util.concurrent.Executor

class FrameGraph(@JvmField val glObjectsProvider: GlObjectsProvider, @JvmField val endTask: Runnable, @JvmField val executor: Executor) {
    fun interface GlObjectsProvider {
        fun release(display: EGLDisplay?)
    }
}
