package player

/** The player; [timeline] holds the uids of its periods. */
open class PlayerImpl {
    @JvmField var timeline: List<Any?> = emptyList()
    @JvmField var currentPeriodIndex = 0

    fun getCurrentTimeline() = timeline
}
