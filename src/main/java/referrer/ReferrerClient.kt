package referrer

/** The install-referrer connection; keeps setup's response code (0 = OK). */
class ReferrerClient {
    @JvmField
    var responseCode: Int? = null

    companion object {
        @JvmStatic
        fun onSetupFinished(client: ReferrerClient, code: Int) {
            client.responseCode = code
        }
    }
}
