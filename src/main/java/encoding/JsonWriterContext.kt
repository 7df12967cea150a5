/*
 * Serializes a value tree to JSON through a lenient Android JsonWriter. add() writes nulls,
 * strings, booleans, numbers and enum names directly, recurses into maps and collections, and
 * hands any other object to a registered encoder. Encoders call back into add(name, value) or
 * jsonWriter, so nesting works by re-entry. close() ends the stream.
 */
package encoding

import android.util.JsonWriter
import java.io.Writer

/** Writes values as JSON, using the encoder registered for each class. */
@Suppress("UNCHECKED_CAST")
class JsonWriterContext(
    writer: Writer,
    private val objectEncoders: Map<Class<*>, ObjectEncoder<*>>,
    private val valueEncoders: Map<Class<*>, ValueEncoder<*>>,
    private val defaultEncoder: ObjectEncoder<Any?>?,
    private val ignoreNullValues: Boolean,
) {
    val jsonWriter = JsonWriter(writer).apply { isLenient = true }

    fun add(name: String, value: Any?): JsonWriterContext {
        // Skipping both the name and the value keeps the object valid; with ignoreNullValues
        // false, a null is written as an explicit JSON null.
        if (value == null && ignoreNullValues) return this
        jsonWriter.name(name)
        return add(value)
    }

    fun add(o: Any?): JsonWriterContext {
        val w = jsonWriter
        when (o) {
            null -> w.nullValue()
            is String -> w.value(o)
            is Boolean -> w.value(o)
            is Number -> w.value(o)
            is Enum<*> -> w.value(o.name)
            is Map<*, *> -> {
                w.beginObject()
                // Map keys become names through toString(), so the key 1 and the key "1" both
                // write the name "1".
                for ((k, v) in o) add(k.toString(), v)
                w.endObject()
            }
            is Collection<*> -> addAll(o)
            is Array<*> -> addAll(o.asList())
            else -> {
                // Lookup uses the exact runtime class, so a subclass of a registered class finds
                // no encoder.
                val encoder = objectEncoders[o.javaClass] as ObjectEncoder<Any?>?
                val valueEncoder = valueEncoders[o.javaClass] as ValueEncoder<Any?>?
                if (encoder == null && valueEncoder != null) {
                    valueEncoder.encode(o, this)
                } else {
                    // Falls back to defaultEncoder; when neither encoder exists, the value cannot
                    // be written and the call throws.
                    val e = encoder ?: defaultEncoder ?: throw IllegalArgumentException("No encoder for ${o.javaClass}")
                    w.beginObject()
                    e.encode(o, this)
                    w.endObject()
                }
            }
        }
        return this
    }

    private fun addAll(items: Collection<*>) {
        jsonWriter.beginArray()
        for (item in items) add(item)
        jsonWriter.endArray()
    }

    fun close() = jsonWriter.close()
}
