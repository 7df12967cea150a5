package media

class FrameInfo(@JvmField val presentationTimeUs: Long)
