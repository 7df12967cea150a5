// Stands in for the lifecycle library's live data observer.
package androidx.lifecycle

fun interface W_2 {
    fun onChanged(value: Any?)
}
