/*
 * An email barcode value: address, type, subject and body, with each text part possibly null.
 */
package barcodevalues

data class EmailValue(val address: String?, val type: Int, val subject: String?, val body: String?)
