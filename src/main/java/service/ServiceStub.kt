package service

import android.os.IBinder
import android.os.IInterface
import android.os.Parcel

/** The local face of a remote service. */
class ServiceStub(@JvmField val remote: IBinder, private val descriptor: String) : IInterface {
    override fun asBinder() = remote

    /** A parcel for a call, headed by the service's interface token. */
    fun obtainData(): Parcel = Parcel.obtain().also { it.writeInterfaceToken(descriptor) }
}
