package app.dispatch

/** Tells the current network type: 0 unknown, 1 none, 8 other, else a known type. */
fun interface NetworkTypeSource {
    fun networkType(): Int
}
