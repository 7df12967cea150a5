/*
 * Failure listener for a token refresh task. Only kind 4 acts, storing the exception on the
 * request and logging a warning; other kinds ignore the failure.
 */
package listeners

import android.util.Log
import com.google.android.gms.tasks.OnFailureListener
import messaging.RefreshRequest

/** Kind 4 records and logs a failed token refresh. */
class FailureHandler(private val request: RefreshRequest, private val kind: Int) : OnFailureListener {
    override fun onFailure(e: Exception) {
        if (kind == 4) {
            request.failure = e
            Log.w("RefreshRequest", "Token refresh failed", e)
        }
    }
}
