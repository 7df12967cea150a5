// Stands in for the vendor's interface of the flag group J1_2.
package com.google.android.gms.internal.measurement

interface I1
