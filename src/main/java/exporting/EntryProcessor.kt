/*
 * Handles one map entry on behalf of the owning runtime entry.
 */
package exporting

import runtime.RuntimeEntry

fun interface EntryProcessor {
    fun process(owner: RuntimeEntry, entry: Map.Entry<*, *>)
}
