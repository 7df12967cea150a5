/*
 * Writes an optional Parcelable as a presence flag and then its contents, so a reader can tell
 * null apart.
 */
package parcels

import android.os.Parcel
import android.os.Parcelable

object ParcelWriter {
    /** 0 for null, else 1 and the value. */
    @JvmStatic
    fun writeTyped(parcel: Parcel, value: Parcelable?) {
        if (value == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            value.writeToParcel(parcel, 0)
        }
    }
}
