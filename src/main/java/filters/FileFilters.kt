/*
 * Accepts files whose whole name is crash_report_, then digits, then .json, regardless of kind.
 * For example, crash_report_12.json passes and crash_report_.json does not.
 */
package filters

import java.io.File
import java.io.FileFilter

/** Kind 7 accepts crash-report files: crash_report_<time>.json. */
class FileFilters(@JvmField val kind: Int) : FileFilter {
    override fun accept(file: File): Boolean = file.name.matches(Regex("crash_report_\\d+\\.json"))
}
