package encoder

interface EncoderErrorSink {
    fun onEncodeError(code: Int, message: String?, cause: Throwable)
}
