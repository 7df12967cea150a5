package progress

/** Receives an export's progress [percent]. */
class ProgressHolder(@JvmField var percent: Int, @JvmField val flags: Char)
