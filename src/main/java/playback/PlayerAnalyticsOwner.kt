/*
 * Gives access to one AnalyticsCollector through its analytics field.
 */
package playback

class PlayerAnalyticsOwner(@JvmField val analytics: AnalyticsCollector)
