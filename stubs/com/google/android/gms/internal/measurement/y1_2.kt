// Stands in for the vendor's provider of a flag group: [b].a.a is the group A1_2 as a z1_2.
package com.google.android.gms.internal.measurement

class y1_2<T>(@JvmField val a: T) {
    companion object {
        @JvmField
        val b = y1_2(y1_2<Any?>(A1_2))
    }
}
