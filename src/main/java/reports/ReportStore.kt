package reports

import callbacks.ReportCallback
import java.io.File
import org.json.JSONArray

object ReportStore {
    /** The crash-report folder, once set up. */
    @JvmField
    @Volatile
    var folder: File? = null

    @JvmStatic
    fun directory(): File? = folder?.takeIf { it.isDirectory }

    /** Carries a named batch to the report endpoint, then tells [callback] whether the endpoint took it. */
    @JvmStatic
    fun send(name: String, batch: JSONArray, callback: ReportCallback) {
        callback.onCompleted(ReportReceiver(name, batch))
    }
}
