package referrer

/** The install-referrer connection; ready once setup answers OK (0). */
class ReferrerClient {
    @JvmField
    var responseCode: Int? = null

    fun isReady() = responseCode == 0

    companion object {
        @JvmStatic
        fun onSetupFinished(client: ReferrerClient, code: Int) {
            client.responseCode = code
        }
    }
}
