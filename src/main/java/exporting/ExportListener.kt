/*
 * Told of an export's failure, with the exporter and its summary.
 */
package exporting

fun interface ExportListener {
    fun onError(exporter: Exporter, summary: ExportSummary, failure: ExportFailure)
}
