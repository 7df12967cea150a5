package playback

import com.google.common.collect.ImmutableList
import media.TimelinePeriod
import mediasource.PeriodId

/** The player's period queue: [scratchPeriod] a scratch period, [queue] the queue, [currentPeriod] the player's current, [playingPeriod] the playing, [readingPeriod] the reading period. */
class PeriodQueueTracker {
    @JvmField var scratchPeriod = TimelinePeriod()
    @JvmField var queue: ImmutableList<Any> = ImmutableList.of()
    @JvmField var timelines: Map<PeriodId, List<Any?>> = emptyMap()
    @JvmField var currentPeriod: PeriodId? = null
    @JvmField var playingPeriod: PeriodId? = null
    @JvmField var readingPeriod: PeriodId? = null

    /** Maps each tracked id to [timeline] when it holds the id's period, else to the timeline kept before. */
    fun updateTimelines(timeline: List<Any?>) {
        val old = timelines
        timelines = LinkedHashMap<PeriodId, List<Any?>>().apply {
            for (id in if (queue.isEmpty()) listOf(playingPeriod, readingPeriod, currentPeriod) else queue + currentPeriod) {
                if (id is PeriodId) (if (id.uid in timeline) timeline else old[id])?.let { put(id, it) }
            }
        }
    }
}
