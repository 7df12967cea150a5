// Stands in for the vendor's flag source reference: [b] is the flags.FlagSource the flags read.
package com.google.android.gms.internal.measurement

class P2_2(@JvmField val b: Any?)
