package app.core

/** Where a consent setting came from, with its one-letter code. */
enum class ConsentSource(@JvmField val code: Char) { UNSET('-'), API('a'), MANIFEST('m'), INITIALIZATION('i'), TCF('t') }
