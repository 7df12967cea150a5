package livedata

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.W_2
import java.util.concurrent.CopyOnWriteArrayList

/** A value whose changes reach its observers on the main thread. */
open class LiveValue {
    @JvmField val observers = CopyOnWriteArrayList<W_2>()
    @Volatile var value: Any? = null
        private set

    fun removeObserver(observer: W_2) {
        observers.remove(observer)
    }

    fun postValue(value: Any?) {
        Handler(Looper.getMainLooper()).post {
            this.value = value
            for (observer in observers) observer.onChanged(value)
        }
    }
}
