package upstream

import android.net.Uri
import datasource.SourceInputStream
import java.io.IOException

/** Parses a document loaded from uri. */
interface StreamParser {
    @Throws(IOException::class)
    fun parseXml(uri: Uri, inputStream: SourceInputStream): Any
}
