package contentcompat

import android.view.ContentInfo

/** Platform content info (API 31+). */
class PlatformContent(@JvmField val info: ContentInfo)
