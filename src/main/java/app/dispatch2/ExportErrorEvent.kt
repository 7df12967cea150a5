/*
 * Delivers one export failure to each listener it is invoked with, by calling onError with the
 * exporter, summary and failure.
 */
package app.dispatch2

import exporting.ExportFailure
import exporting.ExportListener
import exporting.ExportSummary
import exporting.Exporter

/** Tells a listener that [exporter]'s export failed. */
class ExportErrorEvent(val exporter: Exporter, val summary: ExportSummary, val failure: ExportFailure) : (ExportListener) -> Unit {
    override fun invoke(listener: ExportListener) = listener.onError(exporter, summary, failure)
}
