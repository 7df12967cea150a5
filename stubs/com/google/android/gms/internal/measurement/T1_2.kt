// Stands in for the vendor's test flag group: [a] holds its flags in 3 slots.
package com.google.android.gms.internal.measurement

object T1_2 {
    @JvmField
    val a = G2_2(3)
}
