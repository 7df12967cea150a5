/*
 * A barcode encoder whose default encode delegates to encodeUpcA.
 */
package barcode

import com.google.zxing.common.BitMatrix
import java.util.EnumMap

interface BarcodeEncoder {
    /**
     * A null result from encodeUpcA becomes IllegalStateException.
     */
    fun encode(s: String, i: Int, map: EnumMap<*, *>): BitMatrix = encodeUpcA(s, i, map) ?: throw IllegalStateException()

    fun encodeUpcA(s: String?, i1: Int, enumMap: EnumMap<*, *>?): BitMatrix? = throw UnsupportedOperationException()
}
