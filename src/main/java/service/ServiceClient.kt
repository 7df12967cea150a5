package service

/** A client connected to a remote service. */
class ServiceClient(private val stub: ServiceStub) {
    fun getService(): Any? = stub
}
