package playback

/** Collects analytics of [player]; [queueTracker] follows its period queue. */
class AnalyticsCollector(@JvmField val player: Any?) {
    @JvmField val queueTracker = PeriodQueueTracker()
}
