/*
 * A geographic point barcode value, given as latitude and longitude doubles.
 */
package barcodevalues

data class GeoValue(val lat: Double, val lng: Double)
