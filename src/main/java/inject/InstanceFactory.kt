package inject

/** Builds an instance on each call. */
interface InstanceFactory {
    fun get(): Any?
}
