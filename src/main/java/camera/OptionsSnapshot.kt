/*
 * Freezes options: from copies the map, so later inserts into the source do not show.
 */
package camera

/** An unchangeable copy of camera options. */
class OptionsSnapshot private constructor(private val values: Map<Any, Any?>) {
    /**
     * A key stored with null returns null, not the default.
     */
    fun retrieve(key: Any, default: Any?): Any? = if (values.containsKey(key)) values[key] else default

    companion object {
        @JvmStatic
        fun from(options: MutableOptions) = OptionsSnapshot(LinkedHashMap(options.values))
    }
}
