// Stands in for material's CarouselLayoutManager (no RecyclerView here): n0() only counts its calls.
package com.google.android.material.carousel

open class CarouselLayoutManager {
    @JvmField var n0Calls = 0

    fun n0() {
        n0Calls++
    }
}
