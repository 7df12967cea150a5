package login

import android.os.Bundle
import sdk.SdkException
import sdk.SdkServiceException

/** Finishes a login answered by the installed app; [outcome] is [values] or [type, message, code]. */
class NativeLoginHandler {
    @JvmField var outcome: List<Any?>? = null

    /** "error_message" fails the login: with "error_code" as a service error, else as a plain one. */
    fun validate(request: LoginRequest, values: Bundle) {
        val message = values.getString("error_message") ?: return
        if (!values.containsKey("error_code")) throw SdkException(message)
        throw SdkServiceException(
            SdkServiceException.RequestError(values.getString("error_type"), message, values.getInt("error_code"))
        )
    }

    fun onSuccess(request: LoginRequest, values: Bundle) {
        outcome = listOf(values)
    }

    fun onFailure(request: LoginRequest, type: String?, message: String?, code: String?) {
        outcome = listOf(type, message, code)
    }
}
