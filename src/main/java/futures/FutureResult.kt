package futures

/** Receives the outcome of a future. */
interface FutureResult {
    fun onSuccess(result: Any?)
    fun onError(s: Throwable)
}
