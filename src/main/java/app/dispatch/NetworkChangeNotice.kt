package app.dispatch

import java.lang.ref.Reference

/** A possible network-type change; the meter holder is held weakly, so a dropped holder skips the update. */
class NetworkChangeNotice(@JvmField val listenerRef: Reference<*>, @JvmField val observer: NetworkTypeSource)
