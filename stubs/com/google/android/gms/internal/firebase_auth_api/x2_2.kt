// Stands in for the pigeon message channel of the vendor's auth library: sends coded messages through the project's messenger.
package com.google.android.gms.internal.firebase_auth_api

import channel.Messenger

@Suppress("UNCHECKED_CAST")
class x2_2(@JvmField val messenger: Any?, @JvmField val name: String, @JvmField val codec: Any?, @JvmField val taskQueue: Any?, @JvmField val kind: Int) {
    fun a0(message: Any?, reply: Any?) {
        (messenger as Messenger).send(name, message, reply as ((Any?) -> Unit)?)
    }
}
