// Stands in for the vendor's measurement flag: a named value whose override in the flag source, converted to the default's type, replaces the default.
package com.google.android.gms.internal.measurement

import flags.FlagSource

open class h6_2(@JvmField val name: String, @JvmField val source: Any?, @JvmField val default: Any) {
    /** An override that does not convert to the flag's type falls back to the default. */
    fun get(): Any? {
        val text = (source as FlagSource).overrides[name] ?: return default
        return when (default) {
            is Long -> text.toLongOrNull()
            is Boolean -> text.toBooleanStrictOrNull()
            is Double -> text.toDoubleOrNull()
            else -> text
        } ?: default
    }
}
