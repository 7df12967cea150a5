/*
 * A phone barcode value: the number, possibly null, and its type.
 */
package barcodevalues

data class PhoneValue(val number: String?, val type: Int)
