package messaging

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

/** An incoming push message: its data and, when it is to be shown, its notification. */
class PushMessage(@JvmField val data: Bundle, private val notification: Bundle? = null) : Parcelable {
    fun getNotification(): Any? = notification

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeBundle(data)
        dest.writeBundle(notification)
    }
}
