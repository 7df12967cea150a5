package audio

/** Time the audio sink has stalled; callback.renderer is a SinkRenderer. */
class AudioWatchdog(@JvmField val callback: Callback) {
    class Callback(@JvmField val renderer: Any)

    @JvmField var elapsedUs = 0L
}
