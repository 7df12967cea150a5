package util

object SdkUtils {
    /** In restricted mode the SDK uploads nothing. */
    @JvmField
    @Volatile
    var restricted = false

    @JvmStatic
    fun isRestricted(): Boolean = restricted
}
