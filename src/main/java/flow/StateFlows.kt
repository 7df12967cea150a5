package flow

object StateFlows {
    @JvmStatic
    fun <T> create(initial: T) = MutableValue(initial)
}
