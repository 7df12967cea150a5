/*
 * A loading failure carrying an integer error code and an optional cause.
 */
package transform

class LoadError(@JvmField val code: Int, cause: Throwable?) : Exception(cause) {
    companion object {
        @JvmStatic
        fun create(code: Int, cause: Throwable?) = LoadError(code, cause)
    }
}
