// Stands in for the vendor's Double measurement flag (default 0.0).
package com.google.android.gms.internal.measurement

class e6_2(name: String, source: Any?) : h6_2(name, source, 0.0)
