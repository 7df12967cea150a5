/*
 * Runs the supplied semantics check for a host view, with a flag for whether a check is scheduled.
 */
package ui

class SemanticsDelegate(@JvmField val view: HostView, private val semanticsCheck: Runnable) {
    @JvmField var checkScheduled = false

    fun checkForSemanticsChanges() = semanticsCheck.run()
}
