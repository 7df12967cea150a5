package ean

import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.oned.EAN13Writer
import formats.FormatNames
import matrix.BitGrid
import java.util.EnumMap

/** Kind 0 encodes EAN-13. */
class EanEncoder(@JvmField val kind: Int) {
    @Suppress("UNCHECKED_CAST")
    fun encode(contents: String, code: Int, hints: EnumMap<*, *>?): BitGrid =
        EAN13Writer().encode(contents, BarcodeFormat.valueOf(FormatNames.nameOf(code)), 0, 0, hints as Map<EncodeHintType, *>?)
}
