/*
 * Told when the other side cancels, along with its arguments.
 */
package channels

interface CancelableHandler {
    fun onCancel(arguments: Any?)
}
