package requests

import android.os.Parcel
import android.os.Parcelable

/** A request sent to a remote service. */
class RequestPayload(@JvmField val data: String?) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(data)

    override fun describeContents() = 0
}
