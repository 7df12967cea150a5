package aemode

/** Camera auto-exposure modes (0 off, 1 on, ..., 5 on with external flash). */
object AeModes {
    /** The preferred mode if the camera has it, else plain AE on, else the camera's first mode (off if none). */
    @JvmStatic
    fun resolve(modes: IntArray?, preferred: Int): Int = when {
        modes == null || modes.isEmpty() -> 0
        preferred in modes -> preferred
        1 in modes -> 1
        else -> modes[0]
    }
}
