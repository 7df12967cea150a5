// Stands in for the vendor's provider of a flag group: [b].a.a is the group k1_2 as a j1_2.
package com.google.android.gms.internal.measurement

class i1_2<T>(@JvmField val a: T) {
    companion object {
        @JvmField
        val b = i1_2(i1_2<Any?>(k1_2))
    }
}
