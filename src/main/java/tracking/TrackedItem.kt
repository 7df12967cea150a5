package tracking

import livedata.LiveValue

/** An item observed under [key]. */
class TrackedItem(private val key: String, private val liveData: LiveValue?) {
    fun getKey() = key

    fun getLiveData() = liveData
}
