package flags

import java.util.concurrent.ConcurrentHashMap

/** Flag overrides as text by flag name; a flag reads its override here before its default. */
class FlagSource {
    @JvmField
    val overrides: MutableMap<String, String> = ConcurrentHashMap()
}
