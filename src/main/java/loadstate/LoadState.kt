package loadstate

/** A step of loading; a running state gives way only to a higher priority. */
abstract class LoadState(@JvmField val priority: Int)
