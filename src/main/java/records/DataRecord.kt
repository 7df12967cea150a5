package records

import dates.DateValue
import java.io.File

/** A calendar event record; as a settings holder it carries only filesDir. */
data class DataRecord(
    val summary: String?, val description: String?, val location: String?, val organizer: String?, val status: String?,
    val start: DateValue?, val end: DateValue?,
) {
    var filesDir: File? = null

    constructor(filesDir: File) : this(null, null, null, null, null, null, null) {
        this.filesDir = filesDir
    }
}
