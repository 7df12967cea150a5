/*
 * The constructor is private, so INSTANCE is the only instance.
 */
package channel

class SystemCodec private constructor() {
    companion object {
        @JvmField
        val INSTANCE = SystemCodec()
    }
}
