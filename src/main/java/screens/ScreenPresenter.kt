/*
 * A one-method interface, so a lambda can serve as a screen refresh.
 */
package screens

fun interface ScreenPresenter {
    fun refresh()
}
