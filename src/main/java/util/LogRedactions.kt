package util

import java.util.concurrent.ConcurrentHashMap

/** Text to mask in log output, mapped to its mask. */
object LogRedactions {
    @JvmField
    val replacements: MutableMap<String, String> = ConcurrentHashMap()
}
