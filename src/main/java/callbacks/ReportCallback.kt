package callbacks

import model.CrashReport

/** Acts on the endpoint's answer to an upload of [reports]. */
class ReportCallback(@JvmField val kind: Int, @JvmField val reports: List<*>) {
    /** Kind 1: crash reports are cleared once taken, and kept for the next upload otherwise. */
    fun onCompleted(taken: Boolean) {
        if (kind == 1 && taken) reports.forEach { (it as CrashReport).clear() }
    }
}
