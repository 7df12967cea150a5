/*
 * A one-method interface, so a lambda can serve as closing the toolbar.
 */
package textui

fun interface ToolbarSession {
    fun close()
}
