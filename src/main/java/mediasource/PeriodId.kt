package mediasource

/** Names a media period by the uid of its timeline period. */
data class PeriodId(@JvmField val uid: Any?)
