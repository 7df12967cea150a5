// Stands in for the vendor's attribution flag group: [a] holds its flags in 8 slots.
package com.google.android.gms.internal.measurement

object W1_2 {
    @JvmField
    val a = G2_2(8)
}
