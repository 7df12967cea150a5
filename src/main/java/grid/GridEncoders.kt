/*
 * Picks the zxing writer by kind: 2 gives Data Matrix, and any other kind falls through to QR
 * code.
 */
package grid

import barcode.WriterEncoder
import com.google.zxing.datamatrix.DataMatrixWriter
import com.google.zxing.qrcode.QRCodeWriter

/** Kind 2 encodes Data Matrix, 6 QR code. */
class GridEncoders(@JvmField val kind: Int) : WriterEncoder() {
    override fun writer() = if (kind == 2) DataMatrixWriter() else QRCodeWriter()
}
