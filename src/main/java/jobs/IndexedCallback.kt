package jobs

/** An observer of the source for the holder, chosen by kind. */
class IndexedCallback(@JvmField val kind: Int, @JvmField val holder: Any?, @JvmField val source: Any?)
