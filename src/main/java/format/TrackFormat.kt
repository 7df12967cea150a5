/*
 * Copies a builder's fields once at construction. buildUpon() returns a fresh builder preloaded
 * with those fields, for making a changed copy.
 */
package format

/** An unchangeable track format. */
class TrackFormat(builder: FormatBuilder) {
    val width = builder.width
    val height = builder.height
    val sampleMimeType = builder.sampleMimeType
    val colorInfo = builder.colorInfo

    fun buildUpon() = FormatBuilder().also {
        it.width = width
        it.height = height
        it.sampleMimeType = sampleMimeType
        it.colorInfo = colorInfo
    }
}
