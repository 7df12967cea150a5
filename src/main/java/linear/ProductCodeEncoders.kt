/*
 * Selects a zxing product-code writer by kind: 0 gives EAN-13, 1 gives EAN-8, and every other
 * value, not only 2, gives UPC-E.
 */
package linear

import barcode.WriterEncoder
import com.google.zxing.oned.EAN13Writer
import com.google.zxing.oned.EAN8Writer
import com.google.zxing.oned.UPCEWriter

/** Kind 0 encodes EAN-13, 1 EAN-8, 2 UPC-E. */
class ProductCodeEncoders(@JvmField val kind: Int) : WriterEncoder() {
    override fun writer() = when (kind) {
        0 -> EAN13Writer()
        1 -> EAN8Writer()
        else -> UPCEWriter()
    }
}
