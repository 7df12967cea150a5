/*
 * Mutable track format fields, which start as -1 and null until assigned.
 */
package format

class FormatBuilder {
    var width = -1
    var height = -1
    var sampleMimeType: String? = null
    var colorInfo: ColorSpec? = null
}
