package exporting

/** A failure report bound for [listenerRef]'s exporter, with the encoder [names]. */
class ExportErrorTask(@JvmField val listenerRef: Ref, @JvmField val names: Names) {
    class Ref(@JvmField val target: Any?)

    class Names(@JvmField val audio: Any?, @JvmField val video: Any?)
}
