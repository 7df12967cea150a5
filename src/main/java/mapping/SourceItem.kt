/*
 * Immutable pair of two untyped values, named first and second.
 */
package mapping

class SourceItem(@JvmField val first: Any?, @JvmField val second: Any?)
