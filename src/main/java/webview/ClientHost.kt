package webview

/** A native WebViewClient whose callbacks go to Dart through [api]. */
class ClientHost(@JvmField val api: Api) {
    class Api(@JvmField val registrar: Registrar)

    /** [instanceManager] is an InstanceManager, [messenger] a channel.Messenger. */
    class Registrar(@JvmField val instanceManager: Any?, @JvmField val messenger: Any?, private val codec: Any? = null) {
        fun getCodec() = codec
    }
}
