package app.core

/** The owner a shared [BiometricKeyManager] can be made for. */
interface Owner
