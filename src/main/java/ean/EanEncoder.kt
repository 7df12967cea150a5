package ean

import com.google.zxing.EncodeHintType
import com.google.zxing.common.BitMatrix
import linear.ProductCodeEncoders
import java.util.EnumMap

/** Kind 0 encodes EAN-13, through the product-code encoder of the same kind. */
class EanEncoder(@JvmField val kind: Int) {
    fun encode(contents: String, code: Int, hints: EnumMap<*, *>?): BitMatrix =
        ProductCodeEncoders(kind).encode(contents, code, hints ?: EnumMap<EncodeHintType, Any>(EncodeHintType::class.java))
}
