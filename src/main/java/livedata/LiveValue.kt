/*
 * Keeps the latest value and delivers each posted value to the observers on the main looper.
 */
package livedata

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Observer
import java.util.concurrent.CopyOnWriteArrayList

/** A value whose changes reach its observers on the main thread. */
open class LiveValue {
    @JvmField val observers = CopyOnWriteArrayList<Observer<Any?>>()
    @Volatile var value: Any? = null
        private set

    fun removeObserver(observer: Observer<Any?>) {
        observers.remove(observer)
    }

    fun postValue(value: Any?) {
        // Both storing the value and notifying observers run inside the posted message. Readers
        // therefore see the new value only once that message runs on the main thread, in post
        // order.
        Handler(Looper.getMainLooper()).post {
            this.value = value
            for (observer in observers) observer.onChanged(value)
        }
    }
}
