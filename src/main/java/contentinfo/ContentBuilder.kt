/*
 * A builder that sets extras, flags and a content URI; build may return null.
 */
package contentinfo

import android.net.Uri
import android.os.Bundle

interface ContentBuilder {
    fun setExtras(bundle: Bundle?)
    fun setFlags(flags: Int)
    fun setContentUri(uri: Uri?)
    fun build(): ContentPayload?
}
