package pigeon

/** The codec of the video player's messages; the messenger carries them as objects. */
class PigeonCodec private constructor() {
    companion object {
        @JvmField
        val INSTANCE = PigeonCodec()
    }
}
