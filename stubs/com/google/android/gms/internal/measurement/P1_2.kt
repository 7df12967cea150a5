// Stands in for the vendor's interface of the flag group Q1_2.
package com.google.android.gms.internal.measurement

interface P1_2
