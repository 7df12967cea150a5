package model

import java.io.File
import org.json.JSONObject

/** A crash report read from [file]; the JSON object itself is what an upload sends. */
class CrashReport(@JvmField val file: File, json: String) : JSONObject(json) {
    fun isValid(): Boolean = has("timestamp") && has("reason")

    fun clear() {
        file.delete()
    }
}
