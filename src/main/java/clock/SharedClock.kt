package clock

/** The process-wide synced playback clock; read and written under LOCK. */
object SharedClock {
    @JvmField
    val LOCK = Any()

    @JvmField
    var enabled = false

    @JvmField
    var timeUs = 0L
}
