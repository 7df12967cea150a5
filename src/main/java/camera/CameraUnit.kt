package camera

/** A camera's state: 2 opening, 4 and 5 open, 6 closing, 10 waiting to reopen. */
class CameraUnit(@JvmField var state: Int) {
    @JvmField var abortOnClose = false

    fun close(abort: Boolean) {
        abortOnClose = abort
        state = 6
    }

    fun retry() {
        state = 2
    }
}
