// Stands in for the vendor's flag group with one flag [a].
package com.google.android.gms.internal.measurement

import app.core.FlagRegistry

object A1_2 : z1_2 {
    @JvmField
    val a = h6_2("measurement.A1_2.a", FlagRegistry.flags, false)
}
