package mediasession

/** Writes to [output], an OutputStream. */
class StreamWriter(@JvmField val output: Any?)
