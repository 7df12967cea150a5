package encoding

/** Writes a value as one JSON value through ctx.jsonWriter. */
fun interface ValueEncoder<T> {
    fun encode(value: T, ctx: JsonWriterContext)
}
