/*
 * Assertions that throw IllegalStateException for a failed state check and
 * IllegalArgumentException for a bad argument.
 */
package util

object Checks {
    @JvmStatic
    fun isTrue(message: String, condition: Boolean) {
        check(condition) { message }
    }

    @JvmStatic
    fun checkArgument(condition: Boolean) {
        require(condition)
    }
}
