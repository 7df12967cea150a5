// Stands in for the vendor's provider of a flag group: [b].a.a is the group J1_2 as a I1.
package com.google.android.gms.internal.measurement

class H1<T>(@JvmField val a: T) {
    companion object {
        @JvmField
        val b = H1(H1<Any?>(J1_2))
    }
}
