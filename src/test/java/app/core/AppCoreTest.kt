/*
 * Robolectric tests that pin the observable results of the flag providers, biometric key handling,
 * notification extraction, channel replies, item mapping, log redaction, crash-report upload and
 * barcode encoding. The shared fixtures are the flag override map, which is cleared after every
 * test together with the AndroidKeyStore security provider, and one encode hint map. Several tests
 * depend on the order of calls within them, such as generating a key before deleting it or
 * clearing the restricted flag before the second upload.
 */
package app.core

import android.content.Intent
import android.os.Bundle
import biometric.BiometricException
import channel.CallResult
import channel.ChannelCall
import com.google.android.gms.internal.measurement.T1_2
import com.google.android.gms.tasks.*
import com.google.zxing.*
import com.google.zxing.common.HybridBinarizer
import device.AndroidKeyStore
import java.nio.file.Files
import java.security.Security
import java.util.EnumMap
import java.util.concurrent.atomic.AtomicReferenceArray
import mapping.SourceItem
import notifications.NotificationPayload
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import presentation.ItemModel
import reports.*
import sdk.LogCategory
import util.*
import v7.CameraInfoHolder

@RunWith(RobolectricTestRunner::class)
class AppCoreTest {
    /**
     * String overrides by full flag name; the overrides test shows that they change what get
     * returns.
     */
    private val o = FlagRegistry.flags.overrides
    private val p = FlagValueProvider.LONG_TYPE
    private val k = BiometricKeyManager.SHARED_HANDLER
    private val hints = EnumMap<EncodeHintType, Any>(EncodeHintType::class.java)

    /**
     * Clearing both keeps overrides and the key-store provider from leaking into the next test.
     */
    @After
    fun reset() {
        o.clear()
        Security.removeProvider("AndroidKeyStore")
    }

    @Test
    fun flagDefaults() {
        // Defaults read with no overrides, for indexes 0 to 8 and 15, then one from the
        // Owner-based constructor: eleven values in all.
        assertEquals(listOf(604800000L, 5000L, 50, "https", 864000000L, 3600000L, false, true, false, false, false),
            ((0..8) + 15).map { BiometricKeyManager(it).get() } + BiometricKeyManager(object : Owner {}).get())
        assertEquals(listOf(86400000L, 200, 0.0, 1, 65536, true, 100, true, false, false), ((0..8) + 99).map { FlagValueProvider(it).get() })
    }

    @Test
    fun overrides() {
        // Each key gets the measurement. prefix; the assertions below expect index 0 to keep its
        // default while index 5 turns false.
        o += listOf("service_client.idle_disconnect_millis" to "2500", "rb.attribution.uri_scheme" to "http", "upload.stale_data_deletion_interval" to "abc",
            "config.default_flag_values" to "false", "rb.attribution.enable_trigger_redaction" to "yes").map { "measurement." + it.first to it.second }
        // Indexes 1 and 3 change from 5000 and https to the overridden 2500 and http.
        assertEquals(listOf(2500L, "http"), listOf(BiometricKeyManager(1).get(), BiometricKeyManager(3).get()))
        assertEquals(listOf(86400000L, false, true), listOf(0, 5, 7).map { FlagValueProvider(it).get() })
    }

    @Test
    fun doubleFlagCachedOnce() {
        // Reads the slot so the test can check that the double flag object is created once and
        // reused after an override.
        val slot = T1_2.a.b as AtomicReferenceArray<*>
        assertEquals(0.0, FlagValueProvider.DOUBLE_TYPE.get())
        val flag = slot[2]
        o["measurement.test.double_flag"] = "2.5"
        assertEquals(2.5, FlagValueProvider.DOUBLE_TYPE.get())
        // The same object sits in the slot, yet the new value 2.5 is read, so the override is
        // applied on each read.
        assertSame(flag, slot[2])
    }

    @Test
    fun keyPairs() {
        // Without the AndroidKeyStore provider, generation fails with code 9.
        assertEquals(9, assertThrows(BiometricException::class.java) { k.generateKeyPair("k1", true) }.code)
        Security.addProvider(AndroidKeyStore)
        val old = k.generateKeyPair("k1", true).public
        assertEquals("EC", old.algorithm)
        // Regenerating under the same alias gives a different public key, and loadPublicKey
        // returns the newer one.
        assertNotEquals(old, k.generateKeyPair("k1", false).public.also { assertEquals(it, k.loadPublicKey("k1")) })
        k.deleteKey("k1")
        // A second delete does not throw; it only logs that the alias does not exist, as the next
        // assertion checks.
        k.deleteKey("k1")
        assertEquals(listOf("Keypair with alias deleted successfully.", "Keypair with alias does not exist."),
            ShadowLog.getLogsForTag("BiometricKeyStoreManager").map { it.msg }.takeLast(2))
        // Once the key is deleted, loading it fails with code 12.
        assertEquals(12, assertThrows(BiometricException::class.java) { k.loadPublicKey("k1") }.code)
    }

    @Test
    fun notificationPayload() {
        val bundle = Bundle().apply { putParcelable("notification_data", Intent("OPEN")) }
        // A bundle with notification_data yields a payload wrapping that intent, an empty bundle
        // gives null, and a failed task rethrows.
        assertEquals("OPEN", (k.then(Tasks.forResult(bundle)) as NotificationPayload).intent.action)
        assertNull(k.then(Tasks.forResult(Bundle())))
        assertThrows(RuntimeExecutionException::class.java) { k.then(Tasks.forException(Exception())) }
    }

    @Test
    fun replies() {
        val got = mutableListOf<Any?>()
        val r = object : CallResult {
            override fun success(result: Any?) { got += result }
            override fun error(code: String, message: String?, details: Any?) {}
            override fun notImplemented() {}
        }
        // Only one of these two calls reports success, with null; the other does not call success
        // at all.
        k.onMethodCall(ChannelCall("a", null), r)
        p.onMethodCall(ChannelCall("a", null), r)
        assertEquals(listOf(null), got)
    }

    @Test
    fun mapRangeLogRedact() {
        val item = SourceItem("a", 2)
        // The model keeps the item and exposes its two values, a and 2, as first and second.
        val model = p.map(item) as ItemModel
        assertEquals(listOf(item, "a", 2), listOf(model.item, model.first, model.second))
        val end = FlagValueProvider.horizontalGradient(listOf(1)).end
        // The packed long holds a float in its upper 32 bits and an int in its lower; here they
        // read positive infinity and 0.
        assertEquals(Float.POSITIVE_INFINITY to 0, Float.fromBits((end ushr 32).toInt()) to end.toInt())
        // The test passes only if this mismatched format and argument do not make the call throw.
        FlagValueProvider.logFormatted(LogCategory.REQUESTS, "t", "%d", "x")
        p.removeAccessToken("T1")
        FlagValueProvider.INT_TYPE.removeAccessToken("T1")
        // Two removals of the same token leave one redaction entry, mapped to
        // ACCESS_TOKEN_REMOVED.
        assertEquals(mapOf("T1" to "ACCESS_TOKEN_REMOVED"), LogRedactions.replacements)
    }

    @Test
    fun uploadFiveNewestUnlessRestricted() {
        val dir = Files.createTempDirectory("r").toFile()
        // Writes crash_report_1 to crash_report_7 with timestamps 1 to 7, crash_report_8 as broken
        // JSON, and x.json with timestamp 9, whose name does not match.
        for (t in 1..9) dir.resolve(if (t < 9) "crash_report_$t.json" else "x.json").writeText(if (t == 8) "{" else """{"timestamp":$t,"reason":"r"}""")
        ReportStore.folder = dir
        SdkUtils.restricted = true
        // While restricted nothing is sent, since only one batch is received in total.
        FlagValueProvider.uploadCrashReports()
        SdkUtils.restricted = false
        FlagValueProvider.uploadCrashReports()
        val (name, batch) = ReportReceiver.received.single()
        // The valid reports are sorted newest first and only five are sent, 7 down to 3; x.json
        // and report 8 are not in the batch.
        assertEquals("crash_reports" to listOf(7L, 6L, 5L, 4L, 3L), name to List(batch.length()) { batch.getJSONObject(it).getLong("timestamp") })
        // Reports 1 and 2 are deleted though never sent; only the broken report and x.json stay.
        assertEquals(listOf("crash_report_8.json", "x.json"), dir.list()!!.sorted())
    }

    @Test
    fun barcodes() {
        for ((code, text) in listOf(1 to "AZ", 2 to "123", 3 to "C39", 4 to "C93", 5 to "C128", 6 to "DM", 7 to "96385074",
                8 to "5901234123457", 9 to "123456", 11 to "PDF", 12 to "QR", 15 to "03600029145", 16 to "01234565")) {
            val m = p.encode(text, code, hints)
            // Each module is drawn as 3 by 3 pixels inside a 10-module margin, 0 for set modules
            // and -1 otherwise, then decoded by ZXing's MultiFormatReader.
            val w = (m.width + 20) * 3
            val px = IntArray(w * (m.height + 20) * 3) {
                val x = it % w / 3 - 10
                val y = it / w / 3 - 10
                if (x in 0 until m.width && y in 0 until m.height && m[x, y]) 0 else -1
            }
            val r = MultiFormatReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(w, px.size / w, px))))
            // The code is the BarcodeFormat ordinal plus one; for code 15 the decoded text gains a
            // final check digit 2.
            assertEquals(BarcodeFormat.values()[code - 1].name + (if (code == 15) "036000291452" else text), r.barcodeFormat.name + r.text)
        }
    }

    @Test
    fun barcodeErrors() {
        fun fails(f: () -> Any?) = assertThrows(IllegalArgumentException::class.java) { f() }.message
        // Code 10 has no encoder and fails with the format named in the message.
        assertEquals("No encoder available for format MAXICODE", fails { p.encode("1", 10, hints) })
        // CameraInfoHolder built with 12 encodes only UPC-A and rejects an EAN_13 request.
        assertEquals("Can only encode UPC-A, but got EAN_13", fails { CameraInfoHolder(12).encode("1", 8, hints) })
        // This input differs from the valid EAN-13 value above only in its last digit and is
        // rejected.
        fails { p.encode("5901234123458", 8, hints) }
    }
}
