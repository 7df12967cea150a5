package jobs

/** An observer of b for a, chosen by kind. */
class IndexedCallback(@JvmField val kind: Int, @JvmField val a: Any?, @JvmField val b: Any?)
