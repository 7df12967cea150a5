package cues

/** Subtitle cues over time. */
interface CueTimeline {
    /** The cues shown at time [time]. */
    fun getCues(time: Long): List<*>?

    /** The time of event [index]. */
    fun getEventTime(index: Int): Long

    /** The index of the first event after time [time], -1 if none. */
    fun getNextEventTimeIndex(time: Long): Int

    /** The number of events. */
    fun getEventTimeCount(): Int
}
