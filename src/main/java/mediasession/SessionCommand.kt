package mediasession

/** A command whose [entry] goes to the session cache at [index]. */
class SessionCommand(private val index: Int, private val entry: Any?) {
    fun getEntry() = entry

    fun getIndex() = index
}
