package encoding

/** Writes a value's fields into the open JSON object through ctx.add(name, value). */
fun interface ObjectEncoder<T> {
    fun encode(value: T, ctx: JsonWriterContext)
}
