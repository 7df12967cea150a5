/*
 * The constructor is private, so INSTANCE is the only instance.
 */
package channel

class KeyboardCodec private constructor() {
    companion object {
        @JvmField
        val INSTANCE = KeyboardCodec()
    }
}
