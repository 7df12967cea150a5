/*
 * Converts one untyped value into another through map().
 */
package mapping

interface Mapper {
    fun map(value: Any?): Any?
}
