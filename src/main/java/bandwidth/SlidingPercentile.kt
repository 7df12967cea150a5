package bandwidth

/** Weighted samples of a sliding window; sortOrder -1 means not sorted yet. */
class SlidingPercentile {
    @JvmField val samples = ArrayList<Long>()
    @JvmField var sortOrder = -1
    @JvmField var nextIndex = 0
    @JvmField var totalWeight = 0
}
