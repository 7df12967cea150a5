package bandwidth

import android.content.Context
import java.util.concurrent.CopyOnWriteArrayList

/** Bitrate estimate from transfer samples; its monitor guards every field. */
class BandwidthEstimator(@JvmField val context: Context?, @JvmField val resetOnNetworkChange: Boolean) {
    /** Told (bytes, elapsedMs, bitrate) for each closed sample. */
    @JvmField
    val listeners = CopyOnWriteArrayList<(Long, Int, Long) -> Unit>()
    @JvmField var networkType = 0
    @JvmField var countryCode: String? = null
    @JvmField var bitrateEstimate = 0L
    @JvmField var streamCount = 0
    @JvmField var sampleStartMs = 0L
    @JvmField var sampleBytes = 0L
    @JvmField var totalBytes = 0L
    @JvmField var totalElapsedMs = 0L
    @JvmField val percentile = SlidingPercentile()

    /** Starting bitrate (bits/s) for a network type: 2 wifi, 3..5 cellular 2G..4G, 9 5G, 7 ethernet. */
    fun initialEstimate(networkType: Int): Long = when (networkType) {
        2, 7 -> 6_000_000L
        3 -> 100_000L
        4 -> 700_000L
        5 -> 3_000_000L
        9 -> 8_000_000L
        else -> 1_000_000L
    }

    fun report(bytes: Long, elapsedMs: Int, bitrate: Long) {
        listeners.forEach { it(bytes, elapsedMs, bitrate) }
    }
}
