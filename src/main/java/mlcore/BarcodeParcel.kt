/*
 * Carries one scanned barcode: raw and display text, bytes, format and value-type codes, corner
 * points, and typed payloads such as email, wifi or contact details held in nested classes. Every
 * constructor argument has a default, so callers name only the parts they have; format and
 * valueType default to 0.
 */
package mlcore

import android.graphics.Point

/** One scanned barcode as the scanner hands it over; absent parts are null. */
class BarcodeParcel(
    val rawValue: String? = null,
    val displayValue: String? = null,
    val rawBytes: ByteArray? = null,
    val format: Int = 0,
    val valueType: Int = 0,
    val cornerPoints: Array<Point>? = null,
    val email: Email? = null,
    val phone: Phone? = null,
    val sms: Sms? = null,
    val wifi: WiFi? = null,
    val urlBookmark: UrlBookmark? = null,
    val geoPoint: GeoPoint? = null,
    val calendarEvent: CalendarEvent? = null,
    val contactInfo: ContactInfo? = null,
    val driverLicense: DriverLicense? = null,
) {
    class Email(val address: String?, val type: Int, val subject: String?, val body: String?)
    class Phone(val number: String?, val type: Int)
    class Sms(val message: String?, val phoneNumber: String?)
    class WiFi(val ssid: String?, val password: String?, val encryptionType: Int)
    class UrlBookmark(val title: String?, val url: String?)
    /**
     * Latitude and longitude are plain doubles, so an absent point is a null GeoPoint rather than
     * zeros.
     */
    class GeoPoint(val lat: Double, val lng: Double)
    class CalendarDateTime(val rawValue: String?)
    /**
     * Start and end keep only the raw text of each date-time; nothing here parses it.
     */
    class CalendarEvent(val summary: String?, val description: String?, val location: String?, val organizer: String?, val status: String?, val start: CalendarDateTime?, val end: CalendarDateTime?)
    class PersonName(val formattedName: String?, val firstName: String?, val lastName: String?)
    class Address(val type: Int, val addressLines: Array<String>?)
    /**
     * Each array and each of its elements are nullable, so phones may hold null entries between
     * real ones.
     */
    class ContactInfo(val name: PersonName?, val organization: String?, val phones: Array<Phone?>?, val emails: Array<Email?>?, val urls: Array<String?>?, val addresses: Array<Address?>?)
    class DriverLicense(
        val documentType: String?, val firstName: String?, val middleName: String?, val lastName: String?, val gender: String?, val addressStreet: String?,
        val addressCity: String?, val addressState: String?, val addressZip: String?, val licenseNumber: String?, val issueDate: String?, val expiryDate: String?,
    )
}
