package login

import android.os.Bundle
import sdk.SdkException

/** Finishes a login that came back from the browser and keeps its outcome. */
class WebLoginHandler {
    @JvmField var values: Bundle? = null
    @JvmField var error: SdkException? = null

    /** A bundle carrying "error_message" is a failed login. */
    fun validate(request: LoginRequest, values: Bundle) {
        values.getString("error_message")?.let { throw SdkException(it) }
    }

    fun complete(request: LoginRequest, values: Bundle?, error: SdkException?) {
        this.values = values
        this.error = error
    }
}
