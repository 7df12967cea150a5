package playback

import com.google.common.collect.ImmutableList
import media.TimelinePeriod
import mediasource.PeriodId

/** The player's period queue: a scratch period, b the queue, d the player's current, e the playing, f the reading period. */
class PeriodQueueTracker {
    @JvmField var a = TimelinePeriod()
    @JvmField var b: ImmutableList<Any> = ImmutableList.of()
    @JvmField var c: Map<PeriodId, List<Any?>> = emptyMap()
    @JvmField var d: PeriodId? = null
    @JvmField var e: PeriodId? = null
    @JvmField var f: PeriodId? = null

    /** Maps each tracked id to [timeline] when it holds the id's period, else to the timeline kept before. */
    fun r(timeline: List<Any?>) {
        val old = c
        c = LinkedHashMap<PeriodId, List<Any?>>().apply {
            for (id in if (b.isEmpty()) listOf(e, f, d) else b + d) {
                if (id is PeriodId) (if (id.uid in timeline) timeline else old[id])?.let { put(id, it) }
            }
        }
    }
}
