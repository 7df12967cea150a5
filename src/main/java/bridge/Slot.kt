package bridge

/** A cell shared by a stream handler and its users: holds whatever the handler puts there. */
class Slot(@JvmField val kind: Int) {
    @JvmField
    var value: Any? = null
}
