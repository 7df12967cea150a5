/*
 * A one-method interface, so a lambda can serve as the refresh action.
 */
package session

fun interface Refresher {
    fun refresh()
}
