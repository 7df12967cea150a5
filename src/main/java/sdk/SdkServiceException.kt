package sdk

/** A request the service answered with an error. */
class SdkServiceException(@JvmField val requestError: RequestError) : SdkException(requestError.errorMessage()) {
    class RequestError(@JvmField val errorType: String?, private val message: String?, @JvmField val errorCode: Int) {
        fun errorMessage() = message
    }
}
