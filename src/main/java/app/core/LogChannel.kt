/*
 * Formats a message with its optional arguments and prints it to the Android log under one fixed
 * tag and priority.
 */
package app.core

import android.util.Log

/** Writes messages, with their arguments, to android.util.Log at one priority. */
class LogChannel(private val tag: String, private val priority: Int) {
    fun log(message: String?) = write(message)

    fun logWithArg(arg: Any?, message: String?) = write(message, arg)

    fun logWithArgs(arg1: Any?, arg2: Any?, message: String?) = write(message, arg1, arg2)

    fun logFormatted(format: String?, a1: Any?, a2: Any?, a3: Any?) = write(format, a1, a2, a3)

    private fun write(message: String?, vararg args: Any?) {
        // Message "hi" with arguments x and 3 prints "hi: x, 3"; a null message prints "null".
        Log.println(priority, tag, if (args.isEmpty()) "$message" else "$message: ${args.joinToString()}")
    }
}
