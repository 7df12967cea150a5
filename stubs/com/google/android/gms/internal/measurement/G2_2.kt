// Stands in for the vendor's flag group holder: flags made on first use and kept in slot [b], all reading the source in [c].
package com.google.android.gms.internal.measurement

import app.core.FlagRegistry
import java.util.concurrent.atomic.AtomicReferenceArray

@Suppress("UNCHECKED_CAST")
class G2_2(size: Int) {
    @JvmField
    val b: Any? = AtomicReferenceArray<Any?>(size)
    @JvmField
    val c: Any? = P2_2(FlagRegistry.flags)

    private fun slot(i: Int, name: String, default: Any): h6_2 {
        val cache = b as AtomicReferenceArray<Any?>
        if (cache.get(i) == null) cache.compareAndSet(i, null, h6_2(name, (c as P2_2).b, default))
        return cache.get(i) as h6_2
    }

    fun f(default: Long, name: String, slot: Int): h6_2 = slot(slot, name, default)

    fun b(slot: Int, name: String, default: Boolean): h6_2 = slot(slot, name, default)

    fun h(slot: Int, name: String, default: String): h6_2 = slot(slot, name, default)
}
