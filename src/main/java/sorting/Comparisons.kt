package sorting

import model.CrashReport

/** Kind 15 orders crash reports, newest first. */
class Comparisons(@JvmField val kind: Int) : Comparator<Any?> {
    override fun compare(a: Any?, b: Any?): Int =
        (b as CrashReport).optLong("timestamp").compareTo((a as CrashReport).optLong("timestamp"))
}
