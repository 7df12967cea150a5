// Stands in for the vendor's loader of a flag group: [b].get() loads W1_2's flags and gives their holder.
package com.google.android.gms.internal.measurement

import java.util.function.Supplier

object U1_2 {
    @JvmField
    val b = Supplier { W1_2.a }
}
