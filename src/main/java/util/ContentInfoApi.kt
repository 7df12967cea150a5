package util

import android.content.ClipData
import android.net.Uri
import android.os.Bundle
import android.view.ContentInfo

/** ContentInfo calls (API 31+). */
object ContentInfoApi {
    @JvmStatic
    fun newBuilder(clip: ClipData?, source: Int) = ContentInfo.Builder(clip!!, source)

    @JvmStatic
    fun setExtras(b: ContentInfo.Builder, extras: Bundle?) {
        b.setExtras(extras)
    }

    @JvmStatic
    fun setFlags(b: ContentInfo.Builder, flags: Int) {
        b.setFlags(flags)
    }

    @JvmStatic
    fun setUri(b: ContentInfo.Builder, uri: Uri?) {
        b.setLinkUri(uri)
    }
}
