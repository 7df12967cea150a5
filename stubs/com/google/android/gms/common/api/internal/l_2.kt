// Stands in for the play-services listener notifier: l(listener) notifies one listener.
package com.google.android.gms.common.api.internal

interface l_2 {
    fun l(listener: Any?)
}
