package callbacks

/** The result of callback [kind] that nobody waits for: both outcomes are dropped. */
class NoOpResult(@JvmField val kind: Int) {
    fun onSuccess(value: Any?) {}

    fun onFailure(error: Throwable) {}
}
