// Stands in for the services library's remote call: runs against a connected client (p0) and completes a task (p1).
package com.google.android.gms.common.api.internal

interface n {
    fun accept(p0: Any?, p1: Any?)
}
