package reports

import callbacks.ReportCallback
import java.io.File
import org.json.JSONArray

object ReportStore {
    /** The crash-report folder, once set up. */
    @JvmField
    @Volatile
    var folder: File? = null

    /** Carries a named batch to the report endpoint; answers whether the endpoint took it. */
    @JvmField
    @Volatile
    var transport: (String, JSONArray) -> Boolean = ReportReceiver

    @JvmStatic
    fun directory(): File? = folder?.takeIf { it.isDirectory }

    @JvmStatic
    fun send(name: String, batch: JSONArray, callback: ReportCallback) {
        callback.onCompleted(transport(name, batch))
    }
}
