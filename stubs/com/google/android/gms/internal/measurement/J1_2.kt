// Stands in for the vendor's flag group with one flag [b].
package com.google.android.gms.internal.measurement

import app.core.FlagRegistry

object J1_2 : I1 {
    @JvmField
    val b = h6_2("measurement.J1_2.b", FlagRegistry.flags, false)
}
