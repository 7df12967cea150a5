/*
 * Frees whatever it holds when dispose is called.
 */
package channels

interface Disposable {
    fun dispose()
}
