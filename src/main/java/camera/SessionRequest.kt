package camera

/** A session asked for: the features it requires and its use cases. */
class SessionRequest(@JvmField val features: Set<*>, @JvmField val useCases: List<*>?)
