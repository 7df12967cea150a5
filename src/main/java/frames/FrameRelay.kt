package frames

/** Passes frames to [listener], an exporting.FrameListener. */
class FrameRelay(@JvmField val listener: Any?)
