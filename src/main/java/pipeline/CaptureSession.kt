package pipeline

class CaptureSession(@JvmField val tracker: Tracker) {
    /** Whether the session's requests are done, or a new one is pending. */
    class Tracker(@JvmField var done: Boolean) {
        @JvmField var pending = false
    }
}
