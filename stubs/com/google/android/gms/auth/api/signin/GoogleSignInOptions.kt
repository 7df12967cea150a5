// Stands in for the sign-in service's options, read back from stored JSON.
package com.google.android.gms.auth.api.signin

import org.json.JSONException
import org.json.JSONObject

class GoogleSignInOptions(@JvmField val json: JSONObject) {
    companion object {
        @JvmStatic
        @Throws(JSONException::class)
        fun o(json: String): GoogleSignInOptions? = GoogleSignInOptions(JSONObject(json))
    }
}
