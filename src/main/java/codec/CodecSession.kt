package codec

/** One codec run; its errors go to errorSink. */
class CodecSession(@JvmField val errorSink: Any?)
