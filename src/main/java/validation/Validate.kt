/*
 * Throws IllegalArgumentException with the given message when the condition is false.
 */
package validation

object Validate {
    @JvmStatic
    fun isTrue(message: String, condition: Boolean) {
        require(condition) { message }
    }
}
