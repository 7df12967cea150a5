/*
 * Robolectric tests call PlatformDispatcher, shortened to P and built through its many
 * constructors over different targets, and check each method's result directly or through
 * callbacks. reply is a proxy for CallResult that records the middle argument of each call, or the
 * method name when there is none. So success(v) records v, error(code, message, details) records
 * the message, and notImplemented records its name. Log, StatFs and looper shadows supply the
 * environment and read back what was logged.
 */
package app.platform

import android.graphics.*
import android.view.View
import app.core.*
import barcodevalues.*
import bar.ToolbarBarHelper
import camera.*
import channel.*
import geo.LocationSession
import loadstate.*
import menu.PanelMenu
import mlcore.BarcodeParcel
import mlcore.BarcodeParcel.*
import org.junit.*
import org.junit.Assert.*
import org.robolectric.*
import org.robolectric.shadows.*
import records.DataRecord
import targets.TargetOptions.Companion.TARGET_CLASS
import java.io.File

private typealias P = PlatformDispatcher

@org.junit.runner.RunWith(RobolectricTestRunner::class)
class PlatformDispatcherTest {
    private val ctx = RuntimeEnvironment.getApplication()
    private val got = ArrayList<Any?>()
    private val reply = java.lang.reflect.Proxy.newProxyInstance(javaClass.classLoader, arrayOf(CallResult::class.java)) { _, m, a -> got.add(a?.get(a.size / 2) ?: m.name) } as CallResult

    @Test
    fun connectivityTypes() {
        // Builds capabilities with the given transport types plus capability 12 and maps them to
        // labels.
        fun nc(vararg t: Int) = P.connectivityTypes(android.net.NetworkCapabilities.Builder().apply { t.forEach { addTransportType(it) } }.addCapability(12).build())
        // Six transports yield these five labels in this order; no transport yields other, and
        // null capabilities yield none.
        assertEquals(listOf(listOf("wifi", "ethernet", "vpn", "mobile", "bluetooth"), listOf("other"), listOf("none")),
            listOf(nc(2, 0, 4, 3, 5, 1), nc(), P.connectivityTypes(null)))
    }

    @Test
    fun updateState() {
        val d = P(2)
        // A repeated RunningState(5) leaves the state equal to s[0], and after FailedState a later
        // running state is ignored.
        val s = listOf(RunningState(5), RunningState(5), RunningState(6), DoneState(), FailedState(), RunningState(9))
        assertEquals(listOf(IdleState.INSTANCE, s[0], s[0], s[2], s[3], s[4], s[4]), listOf(d.currentState()) + s.map { d.updateState(it); d.currentState() })
        // An unknown LoadState subclass as the current state makes the next update throw
        // StateBranchError with code 14.
        val e = P(2).apply { updateState(object : LoadState(1) {}) }
        assertEquals(14, assertThrows(errors.StateBranchError::class.java) { e.updateState(DoneState()) }.code)
    }

    @Test
    fun putString() {
        val d = P(6)
        val k = "android.media.metadata."
        d.putString(k + "TITLE", "S")
        // A string is refused for the DURATION key, and the bundle keeps only TITLE.
        assertThrows(IllegalArgumentException::class.java) { d.putString(k + "DURATION", "") }
        assertEquals("Bundle[{${k}TITLE=S}]", "${d.target}")
    }

    @Test
    fun readCachedSettings() {
        val d = P(DataRecord(ctx.filesDir))
        val f = File(ctx.filesDir, "com.crashlytics.settings.json")
        // The cases are a missing file, valid JSON and malformed JSON; only the valid file yields
        // settings, and the others give null.
        assertEquals(listOf(null, "{\"a\":1}", null), listOf(null, "{\"a\":1}", "oops").map { t -> t?.let { f.writeText(it) }; d.readCachedSettings()?.toString() })
    }

    @Test
    fun parseXml() {
        fun parse(x: String) = P(0).parseXml(android.net.Uri.parse("h:/x"), datasource.SourceInputStream(x.byteInputStream()))
        // Text is trimmed, an empty element has null text and no children, and the URI is kept as
        // given.
        assertEquals(StreamManifest("h:/x", StreamManifest.Element("M", mapOf("t" to "s"), "x", listOf(StreamManifest.Element("P", mapOf("id" to "0"), null, listOf())))), parse("<M t=\"s\"> x<P id=\"0\"/></M>"))
        // A mismatched closing tag fails parsing.
        assertThrows(parsing.ParseFailure::class.java) { parse("<M><P></M>") }
    }

    @Test
    fun consents() {
        val d = P(java.util.EnumMap(mapOf(ConsentType.AD_STORAGE to ConsentSource.TCF)))
        d.setConsent(ConsentType.AD_USER_DATA, ConsentSource.MANIFEST)
        assertEquals("1t-m-", d.toString())
        // Index 2 of the encoded string follows the ANALYTICS_STORAGE value, so each of the six
        // values gives one character.
        assertEquals("itama-", listOf(30, -30, -20, -10, 0, 7).joinToString("") { d.setConsentValue(ConsentType.ANALYTICS_STORAGE, it); "${d.toString()[2]}" })
    }

    @Test
    fun channelSetUp() {
        val host = dart.DartChannelHost()
        // With tag 28 the target is the channel named flutter/system.
        assertEquals("flutter/system", (P(host, 28).target as com.google.android.gms.internal.firebase_auth_api.x2_2).name)
        P(host, 0)
        // The other constructors register handlers on host, which are read back below by channel
        // name.
        P(host as Messenger)
        assertEquals(10, (host.handlers["flutter/navigation"] as CallbackRelay).kind)
        // The keyboard handler's owner is a dispatcher whose target is null.
        assertNull(((host.handlers["flutter/keyboard"] as plugin.PluginBridge).owner as P).target)
    }

    @Test
    fun streamSharing() {
        val d = P(MutableOptions())
        val c = (d.buildConfig() as sharing.StreamSharingConfig).options
        // take(65) stops at the dash, keeping only the fixed prefix of the target name.
        assertEquals("STREAM_SHARING class sharing.StreamSharing sharing.StreamSharing-",
            "${c.retrieve(UseCaseSettings.CAPTURE_TYPE, 0)} ${c.retrieve(TARGET_CLASS, 0)} ${c.retrieve(targets.TargetOptions.TARGET_NAME, 0)}".take(65))
        // A TARGET_CLASS other than the sharing class is rejected.
        assertThrows(IllegalArgumentException::class.java) { P(MutableOptions().apply { insert(TARGET_CLASS, String::class.java) }) }
    }

    @Test
    fun barcodeValues() {
        // The corner points (10,80) and (50,20) give the box left 10, top 20, right 50 and bottom
        // 80, from the smallest and largest x and y.
        val d = P(BarcodeParcel(null, null, null, 0, 0, arrayOf(Point(10, 80), Point(50, 20)),
            Email("a", 1, "s", "b"), Phone("1", 2), Sms("m", "5"), WiFi("w", "p", 3), UrlBookmark("t", "u"), GeoPoint(1.0, 2.0),
            CalendarEvent(null, null, null, null, null, CalendarDateTime("d"), null),
            ContactInfo(null, null, arrayOf(Phone("1", 2), null), null, arrayOf("u", null), null),
            DriverLicense("d", "f", "m", "l", "g", "s", "c", "t", "z", "n", "i", "e")), 0)
        // Null contact phones are dropped while null URLs are kept, as the last expected entry
        // shows.
        assertEquals(listOf(Rect(10, 20, 50, 80), dates.DateValue("d"),
            EmailValue("a", 1, "s", "b"), PhoneValue("1", 2), values.LabeledText("m", "5", 8), values.LabeledText("t", "u", 9),
            network.WirelessConfig("w", "p", 3), GeoValue(1.0, 2.0), "e",
            listOf(PhoneValue("1", 2), "u", null)),
            d.run { listOf(getBoundingBox(), getCalendarEvent()?.start, getEmail(), getPhone(),
                getSms(), getUrl(), getWifi(), getGeoPoint(), getDriverLicense()?.expiryDate, getContactInfo()!!.run { phones + urls }) })
        // An empty parcel yields null from all ten getters.
        P(BarcodeParcel(), 0).run {
            assertEquals(List(10) { null }, listOf(getBoundingBox(), getCalendarEvent(), getContactInfo(), getEmail(), getPhone(), getSms(), getUrl(), getWifi(), getGeoPoint(), getDriverLicense()))
        }
    }

    @Test
    fun encode() {
        class Pt(val x: Int, val y: Int?)
        // ignoreNullValues leaves out y, so Pt(1, null) encodes as {"x":1}.
        val d = P(encoding.EncoderSettings(mapOf(Pt::class.java to encoding.ObjectEncoder<Pt> { p, c -> c.add("x", p.x).add("y", p.y) }), ignoreNullValues = true), 0)
        assertEquals("{\"a\":[1,{\"x\":1}]}", d.encode(mapOf("a" to listOf(1, Pt(1, null)))))
    }

    @Test
    fun methodCalls() {
        val bridge = plugin.PluginBridge(Any())
        val chan = SensitiveContentChannel(sensitive.ContentSensitivityHost(View(ctx)))
        // Methods starting with P go to the process-text bridge under tag 26, and the rest go to
        // the sensitive-content channel under tag 0.
        fun call(m: String, a: Any? = null) = (if (m[0] == 'P') P(bridge, 26) else P(chan, 0)).onMethodCall(ChannelCall(m, a), reply)
        bridge.processor = object : processtext.TextProcessor {
            override fun processTextAction(id: String, text: String, readOnly: Boolean, result: CallResult) = result.success(id + text + readOnly)
            override fun queryTextActions() = throw IllegalStateException("x")
        }
        // The thrown exception comes back as an error whose message is x.
        call("ProcessText.queryTextActions")
        call("ProcessText.processTextAction", arrayListOf("i", "t", true))
        call("SensitiveContent.setContentSensitivity", 1)
        // Get returns the 1 set before and setting 5 is refused with an error message; isSupported
        // gives true, and an unknown method gives notImplemented.
        for (m in listOf("getContentSensitivity", "setContentSensitivity", "isSupported", "other")) call("SensitiveContent.$m", 5)
        assertEquals(listOf("x", "ittrue", "success", 1, "contentSensitivityIndex 5 not known to the SensitiveContentChannel.", true, "notImplemented"), got)
    }

    @Test
    fun codecErrors() {
        // The error sink records the code, then the message.
        val d = P(codec.CodecSession(encoder.EncoderErrorSink { c, m, _ -> got.add("$c$m") }), 0)
        d.onError(RuntimeException("x"))
        val c = android.media.MediaCodec.CodecException::class.java.getDeclaredConstructor(Int::class.java, Int::class.java, String::class.java)
        c.isAccessible = true
        // CodecException's constructor is hidden, so reflection builds one; it reports code 1,
        // while a plain exception reports code 0.
        d.onError(c.newInstance(0, 0, "b"))
        assertEquals(listOf("0x", "1b"), got)
    }

    @Test
    fun logEvent() {
        val d = P(LogAdapter(AnalyticsRuntime(AnalyticsRuntime.EventLog("A"))), 0)
        d.logEvent(2, "e", listOf(7), true, true)
        d.logEvent(5, "w", listOf(1, 2), false, false)
        for (t in listOf(2, 1, 99, 4)) d.logEvent(t, "$t", listOf(1, 2, 3, 4).take(t + 1), false, true)
        // Type is the log priority. The first call goes to the monitored tag, the second to the
        // service tag and the loop's calls to the base tag; for types 99 and 4 only the name is
        // logged.
        assertEquals(listOf("6e: 7", "5w: 1, 2", "62: 1, 2, 3", "21: 1, 2", "499", "34"),
            listOf("A.monitored", "A.service", "A").flatMap { ShadowLog.getLogsForTag(it) }.map { "${it.type}${it.msg}" })
    }

    @Test
    fun availableBytes() {
        // Forty available blocks of Robolectric's default 4096-byte block size give 163840 bytes.
        ShadowStatFs.registerStats(ctx.filesDir, 9, 9, 40)
        fun bytes(f: File) = P(recording.RecordingOutput(recording.RecordingOutput.Spec(f))).getAvailableBytes()
        // The file outside filesDir reports Long.MAX_VALUE.
        assertEquals(listOf(163840L, Long.MAX_VALUE), listOf(bytes(File(ctx.filesDir, "v")), bytes(File("v"))))
    }

    @Test
    fun locationAvailability() {
        val host = LocationSession.Host().apply { errorCallback = LocationSession.ErrorCallback { got.add(it) } }
        // Of the three availability and session pairs, exactly one reaches the error callback,
        // with 3.
        for ((d, s) in listOf(1000 to 0, 999 to 0, 1000 to 1)) P(com.google.android.gms.location.LocationAvailability(d), 0).l(LocationSession(s, host))
        assertEquals(listOf(3), got)
    }

    @Test
    fun menuChanged() {
        var step = 0
        val d = P(ToolbarBarHelper(object : ToolbarBarHelper.WindowCallback {
            override fun onPanelClosed(featureId: Int, menu: PanelMenu) { got.add(-featureId) }
            override fun onPreparePanel(featureId: Int, view: View?, menu: PanelMenu) = step == 2
            override fun onMenuOpened(featureId: Int, menu: PanelMenu) = got.add(featureId)
        }, ToolbarBarHelper.Decor(object : android.widget.Toolbar(ctx) { override fun isOverflowMenuShowing() = step == 0 })), 0)
        // Each pass changes the overflow and prepare answers; -108 comes from onPanelClosed and
        // 108 from onMenuOpened.
        while (step < 3) d.onMenuChanged(object : PanelMenu {}).also { step++ }
        assertEquals(listOf(-108, 108), got)
    }

    @Test
    fun rendererStorePermissions() {
        val slot = surface.RendererSlot()
        val d = P(slot, 0)
        // Attach stores the renderer in the slot, and detach clears it.
        d.attachRenderer(object : io.flutter.embedding.engine.renderer.i_2 {})
        assertNotNull(slot.renderer)
        d.detachRenderer()
        assertNull(slot.renderer)
        // The provider's instance is an event store with this database name.
        assertEquals("com.google.android.datatransport.events", (P(inject.InstanceProvider { ctx }, 0).get() as storage.EventStore).databaseName)
        // reply receives the list as its single argument.
        P(reply, 0).handle(listOf("p"))
        assertEquals(listOf(listOf("p")), got)
    }
}
