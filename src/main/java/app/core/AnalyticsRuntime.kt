package app.core

/** The analytics runtime and its event log. */
class AnalyticsRuntime(@JvmField val eventLog: EventLog) {
    init {
        // The runtime starts its event log.
        eventLog.initialized = true
    }

    /** One log channel per level and route, each under its own tag. */
    class EventLog(tag: String) {
        @Volatile
        var initialized = false
        val verbose = LogChannel(tag, 2)
        val debug = LogChannel(tag, 3)
        val info = LogChannel(tag, 4)
        val warning = LogChannel(tag, 5)
        val warningService = LogChannel("$tag.service", 5)
        val warningMonitored = LogChannel("$tag.monitored", 5)
        val error = LogChannel(tag, 6)
        val errorService = LogChannel("$tag.service", 6)
        val errorMonitored = LogChannel("$tag.monitored", 6)
    }

    companion object {
        @JvmStatic
        fun ensureInitialized(log: EventLog) = check(log.initialized) { "Analytics runtime not initialized" }
    }
}
