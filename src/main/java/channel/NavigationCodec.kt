/*
 * The constructor is private, so INSTANCE is the only instance.
 */
package channel

class NavigationCodec private constructor() {
    companion object {
        @JvmField
        val INSTANCE = NavigationCodec()
    }
}
