package runtime

import batching.EventGroup

/** Processes event groups through [processor]; [active] picks the work to run. */
class RuntimeHost(@JvmField val processor: Processor) {
    @JvmField @Volatile var active = false

    fun interface Processor {
        fun process(group: EventGroup)
    }
}
