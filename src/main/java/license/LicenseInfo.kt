/*
 * Value holder for twelve driver's licence text fields; being a data class, it gets equality, copy
 * and component functions over all of them.
 */
package license

data class LicenseInfo(
    val documentType: String?, val firstName: String?, val middleName: String?, val lastName: String?, val gender: String?, val addressStreet: String?,
    val addressCity: String?, val addressState: String?, val addressZip: String?, val licenseNumber: String?, val issueDate: String?, val expiryDate: String?,
)
