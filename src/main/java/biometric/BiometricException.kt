package biometric

/** A keypair job failed: [code] 9 generation, 10 invalidated key, 12 loading. */
class BiometricException(message: String?, @JvmField val code: Int) : Exception(message)
