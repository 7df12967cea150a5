/*
 * The single shared ResolveResult case for a group that did not resolve.
 */
package resolution

class Unresolved private constructor() : ResolveResult() {
    companion object {
        @JvmField
        val INSTANCE = Unresolved()
    }
}
