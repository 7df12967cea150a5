/*
 * A key-value option store that OptionsSnapshot.from can freeze.
 */
package camera

/** Camera options by key, in insertion order. */
class MutableOptions {
    internal val values = LinkedHashMap<Any, Any?>()

    fun insert(key: Any, value: Any?) {
        values[key] = value
    }

    /**
     * containsKey keeps a stored null, so insert(k, null) followed by retrieve(k, d) gives null.
     */
    fun retrieve(key: Any, default: Any?): Any? = if (values.containsKey(key)) values[key] else default

    companion object {
        @JvmStatic
        fun create() = MutableOptions()
    }
}
