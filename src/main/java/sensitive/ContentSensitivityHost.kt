package sensitive

import android.view.View

/** Sets and reads the content sensitivity of the attached view; with none it throws IllegalStateException. */
class ContentSensitivityHost(private val view: View?) {
    fun setContentSensitivity(v: Int) {
        checkNotNull(view) { "No view attached" }.contentSensitivity = v
    }

    fun getContentSensitivity(): Int = checkNotNull(view) { "No view attached" }.contentSensitivity
}
