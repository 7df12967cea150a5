package bridge

import channels.MethodInvoker

/** A plugin calling Dart through [methodChannel], set once it is attached. */
class BridgePlugin {
    @JvmField var methodChannel: MethodInvoker? = null
}
