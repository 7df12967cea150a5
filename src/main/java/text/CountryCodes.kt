package text

import java.util.Locale

object CountryCodes {
    /** Upper-case ISO country code, or null when none is known. */
    @JvmStatic
    fun normalize(code: String?): String? = code?.trim()?.takeIf { it.isNotEmpty() }?.uppercase(Locale.US)
}
