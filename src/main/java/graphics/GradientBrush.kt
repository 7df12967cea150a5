package graphics

/** A gradient between two points, each packed as two floats in a long (x high, y low). */
class GradientBrush(@JvmField val start: Long, @JvmField val end: Long, @JvmField val colors: List<*>)
