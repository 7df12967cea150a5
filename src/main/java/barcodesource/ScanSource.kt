/*
 * Exposes one scanned barcode: its raw and display text, raw bytes, corner points and bounding
 * box, and its integer format and value type. It also has one typed accessor per content kind,
 * such as email, phone, Wi-Fi, geo point, calendar event or driver's license, and each of these
 * may return null.
 */
package barcodesource

import android.graphics.Point
import android.graphics.Rect
import barcodevalues.EmailValue
import barcodevalues.GeoValue
import barcodevalues.PhoneValue
import license.LicenseInfo
import network.WirelessConfig
import records.DataRecord
import values.LabeledText

/** The values of one scanned barcode. */
interface ScanSource {
    fun getRawValue(): String?
    fun getValueType(): Int
    fun getFormat(): Int
    fun getDisplayValue(): String?
    fun getRawBytes(): ByteArray?
    fun getCornerPoints(): Array<Point>?
    fun getBoundingBox(): Rect?
    fun getCalendarEvent(): DataRecord?
    fun getEmail(): EmailValue?
    fun getUrl(): LabeledText?
    fun getPhone(): PhoneValue?
    fun getSms(): LabeledText?
    fun getWifi(): WirelessConfig?
    fun getDriverLicense(): LicenseInfo?
    fun getGeoPoint(): GeoValue?
    fun getContactInfo(): com.google.crypto.tink.internal.m?
}
