/*
 * A running load state carrying whatever priority the caller gives it.
 */
package loadstate

class RunningState(priority: Int) : LoadState(priority)
