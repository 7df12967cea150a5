package barcode

import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.Writer
import com.google.zxing.common.BitMatrix
import formats.FormatNames
import java.util.EnumMap

/** Hands the contents on to the zxing writer that [writer] picks; the writer checks format and contents. */
abstract class WriterEncoder : BarcodeEncoder {
    abstract fun writer(): Writer

    @Suppress("UNCHECKED_CAST")
    override fun encode(s: String, i: Int, map: EnumMap<*, *>): BitMatrix =
        writer().encode(s, BarcodeFormat.valueOf(FormatNames.nameOf(i)), 0, 0, map as Map<EncodeHintType, *>)
}
