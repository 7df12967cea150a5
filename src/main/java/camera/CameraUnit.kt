package camera

/** A camera's state: 2 opening, 4 and 5 open, 6 closing, 10 waiting to reopen. */
class CameraUnit(@JvmField var state: Int) {
    fun close(abort: Boolean) {
        state = 6
    }

    fun retry() {
        state = 2
    }
}
