/*
 * Selects a zxing one-dimensional writer by kind. 1, 2 and 3 pick Code 128, Code 39 and Code 93,
 * and every other kind, including 0, gets ITF.
 */
package linear

import barcode.WriterEncoder
import com.google.zxing.oned.Code128Writer
import com.google.zxing.oned.Code39Writer
import com.google.zxing.oned.Code93Writer
import com.google.zxing.oned.ITFWriter

/** Kind 0 encodes ITF, 1 Code 128, 2 Code 39, 3 Code 93. */
class LinearEncoders(@JvmField val kind: Int) : WriterEncoder() {
    override fun writer() = when (kind) {
        1 -> Code128Writer()
        2 -> Code39Writer()
        3 -> Code93Writer()
        else -> ITFWriter()
    }
}
