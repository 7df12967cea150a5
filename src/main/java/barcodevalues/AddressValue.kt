package barcodevalues

/** A postal address; its lines are shared with the source, not copied. */
class AddressValue(val type: Int, val addressLines: Array<String>?)
