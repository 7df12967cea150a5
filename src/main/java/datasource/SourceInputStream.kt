package datasource

import java.io.FilterInputStream
import java.io.InputStream

/** The bytes of a loaded source, read as a stream. */
class SourceInputStream(source: InputStream) : FilterInputStream(source)
