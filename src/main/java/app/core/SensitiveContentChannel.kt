package app.core

import sensitive.ContentSensitivityHost

/** The channel for content sensitivity; it works once a host is attached. */
class SensitiveContentChannel(@JvmField var host: ContentSensitivityHost? = null)
