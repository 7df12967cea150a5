/*
 * Supplies ZXing's PDF417Writer as the writer behind the shared WriterEncoder base class.
 */
package stacked

import barcode.WriterEncoder
import com.google.zxing.pdf417.PDF417Writer

/** Kind 5 encodes PDF417. */
class StackedEncoders(@JvmField val kind: Int) : WriterEncoder() {
    override fun writer() = PDF417Writer()
}
