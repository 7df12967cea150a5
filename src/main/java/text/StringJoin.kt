/*
 * Builds strings by concatenation; a null part is written as the text null.
 */
package text

object StringJoin {
    @JvmStatic
    fun concat(vararg parts: String?): String = parts.joinToString("")

    @JvmStatic
    fun concatNumber(n: Int, prefix: String, suffix: String): String = prefix + n + suffix
}
