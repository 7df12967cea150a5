package notifications

import android.content.Intent

/** The notification data that came with a message. */
class NotificationPayload(@JvmField val intent: Intent)
