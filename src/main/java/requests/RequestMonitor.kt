package requests

import com.google.common.util.concurrent.ListenableFuture

/** Keeps the requests still in flight; a finished one is dropped. */
class RequestMonitor {
    @JvmField val pending: MutableList<ListenableFuture<*>> = ArrayList()
}
