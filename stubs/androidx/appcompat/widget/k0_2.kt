// Stands in for an appcompat widget callback with one no-argument notification.
package androidx.appcompat.widget

interface k0_2 {
    fun m()
}
