package app.core

import android.content.Intent
import android.os.Bundle
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyPermanentlyInvalidatedException
import android.security.keystore.KeyProperties
import android.util.Log

import biometric.BiometricException
import channel.ChannelCall
import channel.CallHandler
import channel.CallResult
import notifications.NotificationPayload

import com.google.android.gms.internal.measurement.A1_2
import com.google.android.gms.internal.measurement.N1_2
import com.google.android.gms.internal.measurement.P1_2
import com.google.android.gms.internal.measurement.Q1_2
import com.google.android.gms.internal.measurement.U1_2
import com.google.android.gms.internal.measurement.W1_2
import com.google.android.gms.internal.measurement.f1_2
import com.google.android.gms.internal.measurement.h1_2
import com.google.android.gms.internal.measurement.y1_2
import com.google.android.gms.internal.measurement.z1_2
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task

import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.PublicKey
import java.security.spec.ECGenParameterSpec

/**
 * Shared multi-purpose instance; [kind] selects which measurement flag [get] reads.
 * Also manages the biometric-bound keypairs in the Android KeyStore.
 */
class BiometricKeyManager(@JvmField val kind: Int) : ValueSupplier, CallHandler, Continuation<Any?, Any?> {

	/**
	 * The owner argument is not stored. The instance gets kind 10, which get handles in its else
	 * branch.
	 */
	constructor(owner: Owner) : this(10)

	override fun get(): Any? {
		return when (kind) {
			0 -> {
				// Touches the flag registry before the flag is read
				FlagRegistry.flags
				f1_2.b.get()
				// The default of 604800000 ms is 7 days.
				h1_2.a.f(604800000L, "measurement.upload.refresh_blacklisted_config_interval", 34).get() as Long
			}
			1 -> {
				FlagRegistry.flags
				f1_2.b.get()
				// The default of 5000 ms is 5 seconds.
				h1_2.a.f(5000L, "measurement.service_client.idle_disconnect_millis", 36).get() as Long
			}
			2 -> {
				FlagRegistry.flags
				f1_2.b.get()
				(h1_2.a.f(50L, "measurement.experiment.max_ids", 21).get() as Long).toInt()
			}
			3 -> {
				FlagRegistry.flags
				f1_2.b.get()
				h1_2.a.h(60, "measurement.rb.attribution.uri_scheme", "https").get() as String
			}
			4 -> {
				FlagRegistry.flags
				f1_2.b.get()
				// The default of 864000000 ms is 10 days.
				h1_2.a.f(864000000L, "measurement.rb.attribution.max_queue_time", 57).get() as Long
			}
			5 -> {
				FlagRegistry.flags
				f1_2.b.get()
				// The default of 3600000 ms is one hour.
				h1_2.a.f(3600000L, "45769094", 11).get() as Long
			}
			6 -> {
				FlagRegistry.flags
				y1_2.b.a.a as z1_2
				A1_2.a.get() as Boolean
			}
			7 -> {
				FlagRegistry.flags
				U1_2.b.get()
				W1_2.a.b(4, "measurement.rb.attribution.service.enable_max_trigger_uris_queried_at_once", true).get() as Boolean
			}
			else -> {
				N1_2.b.a.a as P1_2
				Q1_2.a.get() as Boolean
			}
		}
	}
	
	override fun then(task: Task<Any?>): Any? {
		// Reading task.result throws if the task failed, and a bundle without "notification_data"
		// yields null.
		val bundle = task.result as Bundle
		val intent = bundle.getParcelable<Intent>("notification_data")
		return if (intent != null) {
			NotificationPayload(intent)
		} else {
			null
		}
	}
	
	override fun onMethodCall(call: ChannelCall, result: CallResult) {
	}
	
	/**
	 * Deletes an existing keypair from the Android KeyStore.
	 * @param key The alias of the keypair to delete.
	 */
    fun deleteKey(key: String) {
        try {
            val keyStore = KeyStore.getInstance("AndroidKeyStore")
			// The AndroidKeyStore takes no input stream, but it must be loaded before aliases can
			// be queried.
			keyStore.load(null)
			
			// Check if the alias exists and delete it
			if (keyStore.containsAlias(key)) {
                keyStore.deleteEntry(key)
				Log.i("BiometricKeyStoreManager", "Keypair with alias deleted successfully.")
			} else {
				Log.i("BiometricKeyStoreManager", "Keypair with alias does not exist.")
			}
        } catch (e: KeyStoreException) {
            // Only KeyStoreException is caught here, so any other exception reaches the caller.
            Log.e("BiometricKeyStoreManager", e.message ?: "")
		}
	}
	
	/**
	 * Generates an ECDSA keypair in the Android KeyStore.
	 * All cryptographic operations are performed inside Android's KeyStore,
	 * so that private key material does not leak outside of the KeyStore.
	 * @param key The alias to identify this KeyPair.
	 * @return The generated [KeyPair].
	 * @throws BiometricException if the generation fails.
	 */
    fun generateKeyPair(key: String, useBiometrics: Boolean): KeyPair {
        // deleteKey runs first so a new keypair replaces any existing one under the same alias. A
        // KeyStoreException during removal is only logged, so generation still goes on.
        try {
			// Attempt to generate the new keypair
			deleteKey(key)
            val keyPairGeneratorSpec =
                KeyGenParameterSpec.Builder(
                    key,
							KeyProperties.PURPOSE_SIGN
                ).apply {
                    // Add parameters to ECGenParameterSpec to produce an ECDSA keypair
                    val ecSpec = ECGenParameterSpec("secp256r1")
                    // secp256r1 is the NIST P-256 curve.
                    setAlgorithmParameterSpec(ecSpec)
							
                    // Set digests used to create a signature
                    setDigests(
                        KeyProperties.DIGEST_SHA256,
                        KeyProperties.DIGEST_SHA384,
                        KeyProperties.DIGEST_SHA512
                    )
							
                    // Specify that a user must be authenticated to use the key (i.e. via fingerprint or lock screen)
                    setUserAuthenticationRequired(true)
									
                    // Set this flag to true if the key should be invalidated when a new biometric is added
                    setInvalidatedByBiometricEnrollment(useBiometrics)
						}
							
            // The "AndroidKeyStore" provider creates the key inside the keystore and is the one
            // that accepts a KeyGenParameterSpec.
            val keyPairGenerator = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_EC, "AndroidKeyStore")
							
            // Initialize the KeyPairGenerator using the new KeyGenParameterSpec
            keyPairGenerator.initialize(keyPairGeneratorSpec.build())
							
			// Generate the keypair
            return keyPairGenerator.generateKeyPair()
        } catch (e: KeyPermanentlyInvalidatedException) {
            // A biometric was added and the gen spec invalidated the keypair
            throw BiometricException(e.cause?.message, 10)
        } catch (e: Exception) {
			// The keypair could not be generated
            throw BiometricException(e.cause?.message, 9)
		}
	}
	
	/**
	 * Loads a public key that is associated with a certain [key] alias.
	 * @param key The alias of the key entry to load.
	 * @return The public part of the key entry.
	 * @throws BiometricException if the key entry could not be loaded.
	 */
	fun loadPublicKey(key: String): PublicKey {
		try {
            val keyStore = KeyStore.getInstance("AndroidKeyStore")
            keyStore.load(null)
			return keyStore.getCertificate(key).publicKey
        } catch (e: Exception) {
            Log.e("BiometricKeyStoreManager", e.message ?: "")
            // A missing alias makes getCertificate return null, so the publicKey access throws and
            // is reported as code 12. The message comes from the cause and may be null.
            throw BiometricException(e.cause?.message, 12)
		}
	}

	companion object {
		@JvmField
		val REFRESH_INTERVAL: BiometricKeyManager = BiometricKeyManager(0)
		@JvmField
		val IDLE_DISCONNECT: BiometricKeyManager = BiometricKeyManager(1)
		@JvmField
		val MAX_IDS: BiometricKeyManager = BiometricKeyManager(2)
		@JvmField
		val URI_SCHEME: BiometricKeyManager = BiometricKeyManager(3)
		@JvmField
		val MAX_QUEUE_TIME: BiometricKeyManager = BiometricKeyManager(4)
		@JvmField
		val HOURLY_INTERVAL: BiometricKeyManager = BiometricKeyManager(5)
		@JvmField
		val BOOLEAN_FLAG: BiometricKeyManager = BiometricKeyManager(6)
		@JvmField
		val MAX_TRIGGER_URIS: BiometricKeyManager = BiometricKeyManager(7)
		@JvmField
		val DEFAULT_BOOLEAN_FLAG: BiometricKeyManager = BiometricKeyManager(8)
		/**
		 * Kind 15 reaches the else branch of get, like kind 8.
		 */
		@JvmField
		val SHARED_HANDLER: BiometricKeyManager = BiometricKeyManager(15)
	}
}
