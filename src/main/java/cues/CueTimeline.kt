package cues

/** Subtitle cues over time. */
interface CueTimeline {
    /** The cues shown at time l. */
    fun getCaptureList(l: Long): List<*>?

    /** The time of event i1. */
    fun getOffsetChecked(i1: Int): Long

    /** The index of the first event after time l, -1 if none. */
    fun validateOffset(l: Long): Int

    /** The number of events. */
    fun getMinVersion(): Int
}
