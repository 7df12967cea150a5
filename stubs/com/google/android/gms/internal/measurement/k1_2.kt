// Stands in for the vendor's flag group with one flag [a].
package com.google.android.gms.internal.measurement

import app.core.FlagRegistry

object k1_2 : j1_2 {
    @JvmField
    val a = h6_2("measurement.k1_2.a", FlagRegistry.flags, 100L)
}
