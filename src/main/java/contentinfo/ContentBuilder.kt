package contentinfo

import android.net.Uri
import android.os.Bundle

interface ContentBuilder {
    fun setExtras(bundle: Bundle?)
    fun setSourceFlags(i1: Int)
    fun setContentUri(uri: Uri?)
    fun build(): ContentPayload?
}
