/*
 * A date barcode value, kept as its raw string, which may be null.
 */
package dates

data class DateValue(val rawValue: String?)
