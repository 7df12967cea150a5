// Stands in for the vendor's main flag group: [a] holds its flags in 76 slots.
package com.google.android.gms.internal.measurement

object h1_2 {
    @JvmField
    val a = G2_2(76)
}
