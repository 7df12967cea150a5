/*
 * Runs one pass through several dispatch classes under Robolectric and prints each result: a flag
 * value before and after a registry override, a key pair from the added key store provider, a QR
 * matrix for a short text, and the connectivity types of a faked Wi-Fi network. The steps do not
 * depend on each other, except that the provider must be added before the key pair is generated.
 */
package example

import android.net.NetworkCapabilities
import app.core.BiometricKeyManager
import app.core.FlagRegistry
import app.core.FlagValueProvider
import app.platform.PlatformDispatcher
import com.google.zxing.EncodeHintType
import device.AndroidKeyStore
import java.security.Security
import java.util.EnumMap
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/** The README's example: a few jobs of the dispatch classes, run as the app would run them. */
@RunWith(RobolectricTestRunner::class)
class ExampleRun {
    @Test
    fun run() {
        // The host's part: the device's key store, which Robolectric lacks.
        Security.addProvider(AndroidKeyStore)
        println("idle disconnect: " + BiometricKeyManager.IDLE_DISCONNECT.get() + " ms")
        // The override goes into the shared registry between the two reads, so the two printed
        // lines show the flag without and with it.
        FlagRegistry.flags.overrides["measurement.service_client.idle_disconnect_millis"] = "2500"
        println("idle disconnect, overridden: " + BiometricKeyManager.IDLE_DISCONNECT.get() + " ms")
        val pair = BiometricKeyManager(0).generateKeyPair("example", false)
        println("key pair: " + pair.public.algorithm + ", " + pair.public.format)
        val qr = FlagValueProvider(0).encode("HELLO", 12, EnumMap<EncodeHintType, Any>(EncodeHintType::class.java))
        println("QR code for HELLO: " + qr.width + "x" + qr.height + " modules with its quiet zone")
        // The capabilities are built through Robolectric's shadow and given internet and the Wi-Fi
        // transport, so connectivityTypes sees a Wi-Fi network with internet.
        val wifi = ShadowNetworkCapabilities.newInstance()
        shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        println("connectivity: " + PlatformDispatcher.connectivityTypes(wifi))
    }
}
