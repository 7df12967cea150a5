package livedata

/** The push messages that arrive while the app is in the foreground. */
class MessageLiveData : LiveValue() {
    companion object {
        @JvmField var instance = MessageLiveData()
    }
}
