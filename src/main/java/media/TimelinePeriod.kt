package media

/** Scratch holder for one timeline period. */
class TimelinePeriod {
    @JvmField var uid: Any? = null
}
