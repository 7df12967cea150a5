/*
 * Accepts observers of any type through addObserver.
 */
package cameraimpl

interface ObservableSource {
    fun addObserver(observer: Any)
}
