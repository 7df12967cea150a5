package surface

import io.flutter.embedding.engine.renderer.i_2

/** Holds the attached renderer, if any. */
class RendererSlot {
    @JvmField
    var renderer: i_2? = null
}
