/*
 * Something that attaches a renderer view, possibly null, and detaches it later.
 */
package surface

import io.flutter.embedding.engine.renderer.i_2

interface RendererHost {
    fun attachRenderer(view: i_2?)
    fun detachRenderer()
}
