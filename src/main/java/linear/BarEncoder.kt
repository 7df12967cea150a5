/*
 * Supplies zxing's Codabar writer to the shared writer-based encoder base.
 */
package linear

import barcode.WriterEncoder
import com.google.zxing.oned.CodaBarWriter

/** Encodes Codabar. */
class BarEncoder : WriterEncoder() {
    override fun writer() = CodaBarWriter()
}
