/*
 * Receives an encoding failure as a numeric code, an optional message and the cause.
 */
package encoder

fun interface EncoderErrorSink {
    fun onEncodeError(code: Int, message: String?, cause: Throwable)
}
