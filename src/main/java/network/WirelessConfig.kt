/*
 * Holds a wireless network's SSID, password and numeric encryption type as plain values.
 */
package network

data class WirelessConfig(val ssid: String?, val password: String?, val encryptionType: Int)
