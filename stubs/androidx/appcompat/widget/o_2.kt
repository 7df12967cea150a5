// Stands in for an appcompat widget marker interface (no member called).
package androidx.appcompat.widget

interface o_2
