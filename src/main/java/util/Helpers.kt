/*
 * Small shared helpers that close an AutoCloseable or throw a ChannelError carrying a code, a
 * message and details.
 */
package util

object Helpers {
    @JvmStatic
    fun close(closeable: AutoCloseable) = closeable.close()

    @JvmStatic
    fun error(code: String, message: String?, details: Any?): Nothing = throw ChannelError(code, message, details)

    /** An error to report over a channel. */
    class ChannelError(@JvmField val code: String, message: String?, @JvmField val details: Any?) : RuntimeException(message)
}
