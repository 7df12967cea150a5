// Stands in for the vendor's interface of the flag group k1_2.
package com.google.android.gms.internal.measurement

interface j1_2
