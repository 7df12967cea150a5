package webview

import java.util.Collections
import java.util.IdentityHashMap

/** The native instances known to Dart, by identity. */
class InstanceManager {
    private val instances = Collections.synchronizedSet(Collections.newSetFromMap(IdentityHashMap<Any, Boolean>()))

    fun add(instance: Any) = instances.add(instance)

    fun contains(instance: Any) = instances.contains(instance)
}
