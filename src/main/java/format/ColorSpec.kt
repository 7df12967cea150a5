package format

class ColorSpec(@JvmField val space: Int, @JvmField val range: Int, @JvmField val transfer: Int) {
    companion object {
        /** BT.709, full range, SDR transfer. */
        @JvmField
        val DEFAULT = ColorSpec(1, 1, 3)
    }
}
