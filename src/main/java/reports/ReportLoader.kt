package reports

import model.CrashReport
import java.io.File

object ReportLoader {
    /** A file that cannot be read as JSON gives an empty, invalid report. */
    @JvmStatic
    fun load(file: File): CrashReport = try {
        CrashReport(file, file.readText())
    } catch (e: Exception) {
        CrashReport(file, "{}")
    }
}
