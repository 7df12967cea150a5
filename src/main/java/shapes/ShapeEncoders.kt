/*
 * Supplies ZXing's AztecWriter as the writer behind the shared WriterEncoder base.
 */
package shapes

import barcode.WriterEncoder
import com.google.zxing.aztec.AztecWriter

/** Kind 1 encodes Aztec. */
class ShapeEncoders(@JvmField val kind: Int) : WriterEncoder() {
    override fun writer() = AztecWriter()
}
