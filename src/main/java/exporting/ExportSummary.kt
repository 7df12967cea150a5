/*
 * Immutable result of an export: its inputs, encoder names, final state and failure.
 */
package exporting

class ExportSummary(
    @JvmField val inputItems: List<Any?>,
    @JvmField val audioEncoderName: String?,
    @JvmField val videoEncoderName: String?,
    @JvmField val state: Int,
    @JvmField val failure: ExportFailure?
)
