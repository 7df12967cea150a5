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
    fun getSource(): String?
    fun getRotation(): Int
    fun getFormat(): Int
    fun getText(): String?
    fun getRawBytes(): ByteArray?
    fun getCornerPoints(): Array<Point>?
    fun getBoundingBox(): Rect?
    fun getDetails(): DataRecord?
    fun getPlatformInfo(): EmailValue?
    fun getUrl(): LabeledText?
    fun getLinkInfo(): PhoneValue?
    fun getAudioInfo(): LabeledText?
    fun getLocation(): WirelessConfig?
    fun getRecordInfo(): LicenseInfo?
    fun getGeoInfo(): GeoValue?
    fun getEventInfo(): com.google.crypto.tink.internal.m?
}
