// Stands in for the vendor's provider of a flag group: [b].a.a is the group Q1_2 as a P1_2.
package com.google.android.gms.internal.measurement

class N1_2<T>(@JvmField val a: T) {
    companion object {
        @JvmField
        val b = N1_2(N1_2<Any?>(Q1_2))
    }
}
