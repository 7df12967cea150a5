package exporting

import android.os.Build
import progress.ProgressHolder

/** Runs an export through [work]; state 0 is idle, 1 to 6 its stages. */
class Exporter(@JvmField val metricsReporter: MetricsReporter, private val work: (Exporter) -> Unit) {
    @JvmField val resultBuilder = ResultBuilder()
    @JvmField val listeners = ExportListeners()
    @JvmField val resources = ArrayList<AutoCloseable>()
    @JvmField var state = 0
    @JvmField var pendingInput: Any? = null
    @JvmField var pendingPath: String? = null
    @JvmField var progress = -1

    fun start() {
        state = 1
        work(this)
    }

    fun releaseResources() {
        resources.forEach { it.close() }
        resources.clear()
    }

    fun hasMetrics() = Build.VERSION.SDK_INT >= 35

    /** 2 (available) with the percent put in [holder], or 3 while the progress is unknown. */
    fun getProgress(holder: ProgressHolder): Int {
        if (progress < 0) return 3
        holder.percent = progress
        return 2
    }

    companion object {
        @JvmStatic
        fun restart(exporter: Exporter) = exporter.start()
    }
}
