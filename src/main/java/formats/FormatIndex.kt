package formats

/** Format codes are 1-based, in the order of zxing's BarcodeFormat. */
object FormatIndex {
    @JvmStatic
    fun ordinalOf(code: Int): Int = code - 1
}
