// Stands in for a vendor value class; here a scanned contact: name, organization, phones, emails, urls and addresses.
package com.google.crypto.tink.internal

import barcodevalues.AddressValue
import barcodevalues.EmailValue
import barcodevalues.PhoneValue
import contact.NameEntry

class m(
    @JvmField val name: NameEntry?,
    @JvmField val organization: String?,
    @JvmField val phones: List<PhoneValue>,
    @JvmField val emails: List<EmailValue>,
    @JvmField val urls: List<String?>,
    @JvmField val addresses: List<AddressValue>,
)
