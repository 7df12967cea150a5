/*
 * Holds the per-class encoder maps, the fallback object encoder and the null-skipping flag, the
 * same settings JsonWriterContext's constructor takes.
 */
package encoding

class EncoderSettings(
    val objectEncoders: Map<Class<*>, ObjectEncoder<*>> = emptyMap(),
    val valueEncoders: Map<Class<*>, ValueEncoder<*>> = emptyMap(),
    val defaultEncoder: ObjectEncoder<Any?>? = null,
    val ignoreNullValues: Boolean = false,
)
