// Stands in for the vendor's loader of a flag group: [b].get() loads h1_2's flags and gives their holder.
package com.google.android.gms.internal.measurement

import java.util.function.Supplier

object f1_2 {
    @JvmField
    val b = Supplier { h1_2.a }
}
