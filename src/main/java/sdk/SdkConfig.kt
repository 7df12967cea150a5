/*
 * Holds the mutable, process-wide set of enabled log categories, which starts empty.
 */
package sdk

object SdkConfig {
    @JvmField
    val enabledLogCategories: MutableSet<LogCategory> = HashSet()
}
