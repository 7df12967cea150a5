/*
 * Transforms one untyped value into another untyped value.
 */
package functions

fun interface Mapping {
    fun transform(o: Any?): Any?
}
