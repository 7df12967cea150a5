package app.core

import flags.FlagSource

/** Holds the one override source that every measurement flag reads. */
object FlagRegistry {
    @JvmField
    val flags = FlagSource()
}
