package browsers

object KnownBrowsers {
    /** Chrome's packages: stable, beta, dev and canary. */
    @JvmField
    val CHROME_PACKAGES: Set<String> = setOf("com.android.chrome", "com.chrome.beta", "com.chrome.dev", "com.chrome.canary")
}
