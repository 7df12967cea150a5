// Stands in for the messaging plugin's broadcast receiver: only its static holder is read.
package io.flutter.plugins.firebase.messaging

class FlutterFirebaseMessagingReceiver {
    companion object {
        @JvmField var a: Any? = null
    }
}
