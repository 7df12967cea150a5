package format

object MimeNormalizer {
    /** Trimmed, lower-case, with the one common alias mapped. */
    @JvmStatic
    fun normalize(mime: String?): String? = mime?.trim()?.lowercase()?.let { if (it == "image/jpg") "image/jpeg" else it }
}
