/*
 * Names a 1-based format code by zxing's BarcodeFormat; out-of-range codes such as 0 become
 * UNKNOWN(0).
 */
package formats

import com.google.zxing.BarcodeFormat

object FormatNames {
    @JvmStatic
    fun nameOf(code: Int): String = BarcodeFormat.values().getOrNull(FormatIndex.ordinalOf(code))?.name ?: "UNKNOWN($code)"
}
