// Stands in for the vendor's interface of the flag group A1_2.
package com.google.android.gms.internal.measurement

interface z1_2
