/*
 * The single lowest-priority load state, with priority 0, shared through INSTANCE.
 */
package loadstate

class IdleState private constructor() : LoadState(0) {
    companion object {
        @JvmField
        val INSTANCE = IdleState()
    }
}
