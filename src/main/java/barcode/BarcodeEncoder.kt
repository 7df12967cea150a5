package barcode

import matrix.BitGrid
import java.util.EnumMap

interface BarcodeEncoder {
    fun encode(s: String, i: Int, map: EnumMap<*, *>): BitGrid = encodeUpcA(s, i, map) ?: throw IllegalStateException()

    fun encodeUpcA(s: String?, i1: Int, enumMap: EnumMap<*, *>?): BitGrid? = throw UnsupportedOperationException()
}
