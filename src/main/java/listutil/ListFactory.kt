/*
 * Copies its varargs into a new read-only list, keeping any nulls.
 */
package listutil

object ListFactory {
    @JvmStatic
    fun of(vararg items: Any?): List<Any?> = items.toList()
}
