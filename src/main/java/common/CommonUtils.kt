/*
 * Stream helpers that read everything as UTF-8 and close a stream while logging I/O failures.
 */
package common

import android.util.Log
import java.io.Closeable
import java.io.IOException
import java.io.InputStream

object CommonUtils {
    /**
     * Reads to the end of the stream and leaves the stream open.
     */
    @JvmStatic
    fun streamToString(input: InputStream): String = input.readBytes().toString(Charsets.UTF_8)

    @JvmStatic
    fun closeOrLog(c: Closeable?, message: String) {
        try {
            c?.close()
        } catch (e: IOException) {
            Log.e("CommonUtils", message, e)
        }
    }
}
