package app.platform

import android.graphics.*
import android.view.View
import app.core.*
import app.platform.StreamManifest.Element
import barcodevalues.*
import bar.ToolbarBarHelper
import camera.*
import channel.*
import dart.DartChannelHost
import geo.LocationSession
import loadstate.*
import menu.PanelMenu
import mlcore.BarcodeParcel
import mlcore.BarcodeParcel.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.shadows.*
import records.DataRecord
import targets.TargetOptions.Companion.TARGET_CLASS
import java.io.*

private typealias P = PlatformDispatcher

@RunWith(RobolectricTestRunner::class)
class PlatformDispatcherTest {
    private val ctx = RuntimeEnvironment.getApplication()

    private class Rec : CallResult {
        val got = ArrayList<Any?>()
        override fun success(result: Any?) { got.add(result) }
        override fun error(code: String, message: String?, details: Any?) { got.add("$code:$message") }
        override fun notImplemented() { got.add("NI") }
    }

    @Test
    fun connectivityTypes() {
        fun nc(vararg t: Int) = P.connectivityTypes(android.net.NetworkCapabilities.Builder().apply { t.forEach { addTransportType(it) } }.addCapability(12).build())
        assertEquals(listOf("wifi", "ethernet", "vpn", "mobile", "bluetooth"), nc(2, 0, 4, 3, 5, 1))
        assertEquals(listOf("other"), nc())
        assertEquals(listOf("none"), P.connectivityTypes(null))
    }

    @Test
    fun updateState() {
        val d = P(2)
        assertSame(IdleState.INSTANCE, d.currentState())
        val r5 = RunningState(5)
        d.updateState(r5)
        d.updateState(RunningState(5))
        assertSame(r5, d.currentState())
        val failed = FailedState()
        for (s in listOf(RunningState(6), DoneState(), failed, RunningState(9))) d.updateState(s)
        assertSame(failed, d.currentState())
        val e = P(2).apply { updateState(object : LoadState(1) {}) }
        assertEquals(14, assertThrows(errors.StateBranchError::class.java) { e.updateState(DoneState()) }.code)
    }

    @Test
    fun putString() {
        val d = P(6)
        d.putString("android.media.metadata.TITLE", "Song")
        d.putString("my.key", null)
        assertThrows(IllegalArgumentException::class.java) { d.putString("android.media.metadata.DURATION", "1") }
        val b = d.target as android.os.Bundle
        assertEquals(listOf("Song", 2), listOf(b.getCharSequence("android.media.metadata.TITLE"), b.size()))
    }

    @Test
    fun readCachedSettings() {
        val d = P(DataRecord(ctx.filesDir))
        assertNull(d.readCachedSettings())
        val f = File(ctx.filesDir, "com.crashlytics.settings.json")
        f.writeText("{\"a\":1}")
        assertEquals(1, d.readCachedSettings()!!.getInt("a"))
        f.writeText("oops")
        assertNull(d.readCachedSettings())
    }

    @Test
    fun parseXml() {
        fun parse(x: String) = P(0).parseXml(android.net.Uri.parse("h:/x"), datasource.SourceInputStream(x.byteInputStream()))
        val p = Element("P", mapOf("id" to "0"), null, listOf())
        assertEquals(StreamManifest("h:/x", Element("M", mapOf("t" to "s"), "x", listOf(p))), parse("<M t=\"s\"> x<P id=\"0\"/></M>"))
        assertThrows(parsing.ParseFailure::class.java) { parse("<M><P></M>") }
    }

    @Test
    fun consents() {
        val d = P(java.util.EnumMap(mapOf(ConsentType.AD_STORAGE to ConsentSource.TCF)))
        d.setConsent(ConsentType.AD_USER_DATA, ConsentSource.MANIFEST)
        assertEquals("1t-m-", d.toString())
        for ((v, c) in listOf(30 to 'i', -30 to 't', -20 to 'a', -10 to 'm', 0 to 'a', 7 to '-')) {
            d.setConsentValue(ConsentType.ANALYTICS_STORAGE, v)
            assertEquals("1t${c}m-", d.toString())
        }
    }

    @Test
    fun channelSetUp() {
        val host = DartChannelHost()
        val sys = P(host, 28).target as com.google.android.gms.internal.firebase_auth_api.x2_2
        assertEquals(listOf("flutter/system", SystemCodec.INSTANCE, 20), listOf(sys.name, sys.codec, sys.kind))
        assertEquals("flutter/navigation", (P(host, 0).target as MethodChannelLink).name)
        assertEquals(10, (host.handlers["flutter/navigation"] as CallbackRelay).kind)
        val k = P(host as Messenger)
        assertSame(k, (host.handlers["flutter/keyboard"] as plugin.PluginBridge).owner)
    }

    @Test
    fun streamSharingOptions() {
        val o = MutableOptions()
        val d = P(o)
        assertTrue((o.retrieve(targets.TargetOptions.TARGET_NAME, 0) as String).startsWith("sharing.StreamSharing-"))
        assertSame(o, d.getConfig())
        val c = (d.buildConfig() as sharing.StreamSharingConfig).options
        assertEquals(listOf(CaptureKind.STREAM_SHARING, sharing.StreamSharing::class.java), listOf(c.retrieve(UseCaseSettings.CAPTURE_TYPE, 0), c.retrieve(TARGET_CLASS, 0)))
        val bad = MutableOptions().apply { insert(TARGET_CLASS, String::class.java) }
        assertThrows(IllegalArgumentException::class.java) { P(bad) }
    }

    @Test
    fun barcodeValues() {
        val s = List(12) { "$it" }
        val d = P(BarcodeParcel("r", "t", null, 256, 7, arrayOf(Point(10, 20), Point(50, 80), Point(30, 50)),
            Email("a", 1, "s", "b"), Phone("1", 2), Sms("m", "5"), WiFi("w", "p", 3), UrlBookmark("ti", "u"), GeoPoint(1.0, 2.0),
            CalendarEvent("s", null, null, null, null, CalendarDateTime("2024"), null),
            ContactInfo(null, "o", arrayOf(Phone("1", 2), null), null, arrayOf("u", null), null),
            DriverLicense(s[0], s[1], s[2], s[3], s[4], s[5], s[6], s[7], s[8], s[9], s[10], s[11])), 0)
        val m = d.getEventInfo()!!
        assertEquals(listOf("r", 7, 256, "t", Rect(10, 20, 50, 80), DataRecord("s", null, null, null, null, dates.DateValue("2024"), null),
            EmailValue("a", 1, "s", "b"), PhoneValue("1", 2), values.LabeledText("m", "5", 8), values.LabeledText("ti", "u", 9),
            network.WirelessConfig("w", "p", 3), GeoValue(1.0, 2.0), license.LicenseInfo(s[0], s[1], s[2], s[3], s[4], s[5], s[6], s[7], s[8], s[9], s[10], s[11]),
            listOf(null, "o", listOf(PhoneValue("1", 2)), listOf<Any>(), listOf("u", null))),
            listOf(d.getSource(), d.getRotation(), d.getFormat(), d.getText(), d.getBoundingBox(), d.getDetails(), d.getPlatformInfo(), d.getLinkInfo(),
                d.getAudioInfo(), d.getUrl(), d.getLocation(), d.getGeoInfo(), d.getRecordInfo(), listOf(m.name, m.organization, m.phones, m.emails, m.urls)))
        with(P(BarcodeParcel(), 0)) {
            listOf(getBoundingBox(), getDetails(), getEventInfo(), getPlatformInfo(), getLinkInfo(), getAudioInfo(), getUrl(), getLocation(), getGeoInfo(), getRecordInfo()).forEach { assertNull(it) }
        }
    }

    @Test
    fun encode() {
        class Pt(val x: Int, val y: Int?)
        val d = P(encoding.EncoderSettings(mapOf(Pt::class.java to encoding.ObjectEncoder<Pt> { p, c -> c.add("x", p.x).add("y", p.y) }), ignoreNullValues = true), 0)
        assertEquals("{\"a\":[1,true,{\"x\":1}]}", d.encode(mapOf("a" to listOf(1, true, Pt(1, null)))))
        assertEquals("{", P(encoding.EncoderSettings(defaultEncoder = { _, _ -> throw IOException() }), 0).encode(Any()))
    }

    @Test
    fun textProcessing() {
        val bridge = plugin.PluginBridge(Any())
        val r = Rec()
        fun call(m: String, a: Any? = null) = P(bridge, 26).onMethodCall(ChannelCall("ProcessText.$m", a), r)
        call("queryTextActions")
        bridge.processor = object : processtext.TextProcessor {
            override fun processTextAction(id: String, text: String, readOnly: Boolean, result: CallResult) =
                if (readOnly) throw IllegalStateException("x") else result.success(id + text)
            override fun queryTextActions() = mapOf("a" to "A")
        }
        call("queryTextActions")
        call("processTextAction", arrayListOf("i", "t", false))
        call("processTextAction", arrayListOf("i", "t", true))
        call("other")
        assertEquals(listOf(mapOf("a" to "A"), "it", "error:x", "NI"), r.got)
    }

    @Test
    fun sensitiveContent() {
        val view = View(ctx)
        val chan = SensitiveContentChannel()
        val r = Rec()
        fun call(m: String, a: Any? = null) = P(chan, 0).onMethodCall(ChannelCall("SensitiveContent.$m", a), r)
        call("isSupported")
        chan.host = sensitive.ContentSensitivityHost(view)
        call("setContentSensitivity", 1)
        assertEquals(1, view.contentSensitivity)
        for (m in listOf("getContentSensitivity", "setContentSensitivity", "isSupported", "other")) call(m, 5)
        chan.host = sensitive.ContentSensitivityHost(null)
        call("getContentSensitivity")
        assertEquals(listOf(null, 1, "error:contentSensitivityIndex 5 not known to the SensitiveContentChannel.", true, "NI", "error:No view attached"), r.got)
    }

    @Test
    fun codecErrors() {
        val got = ArrayList<String>()
        val d = P(codec.CodecSession(object : encoder.EncoderErrorSink {
            override fun onEncodeError(code: Int, message: String?, cause: Throwable) { got.add("$code$message") }
        }), 0)
        d.onError(RuntimeException("x"))
        val c = android.media.MediaCodec.CodecException::class.java.getDeclaredConstructor(Int::class.java, Int::class.java, String::class.java)
        c.isAccessible = true
        d.onError(c.newInstance(0, 0, "boom"))
        assertEquals(listOf("0x", "1boom"), got)
    }

    @Test
    fun logEvent() {
        val log = AnalyticsRuntime.EventLog("A")
        val d = P(LogAdapter(AnalyticsRuntime(log)), 0)
        assertThrows(IllegalStateException::class.java) { d.logEvent(3, "e", listOf<Any>(), false, false) }
        log.initialized = true
        d.logEvent(2, "e", listOf(7), true, true)
        d.logEvent(5, "w", listOf(1, 2), false, false)
        d.logEvent(2, "e", listOf(1, 2, 3), false, true)
        for (t in listOf(1, 99, 4)) d.logEvent(t, "$t", listOf(1, 2, 3, 4), false, true)
        fun logs(tag: String) = ShadowLog.getLogsForTag(tag).map { "${it.type}${it.msg}" }
        assertEquals(listOf("6e: 7", "5w: 1, 2", "6e: 1, 2, 3", "21", "499", "34"), logs("A.monitored") + logs("A.service") + logs("A"))
    }

    @Test
    fun availableBytes() {
        ShadowStatFs.registerStats(ctx.filesDir, 100, 50, 40)
        fun bytes(f: File) = P(recording.RecordingOutput(recording.RecordingOutput.Spec(f))).getAvailableBytes2()
        assertEquals(listOf(163840L, Long.MAX_VALUE), listOf(bytes(File(ctx.filesDir, "v.mp4")), bytes(File("v.mp4"))))
    }

    @Test
    fun locationAvailability() {
        val codes = ArrayList<Int>()
        val host = LocationSession.Host().apply { errorCallback = LocationSession.ErrorCallback { codes.add(it) } }
        for ((d, s) in listOf(1000 to 0, 999 to 0, 1000 to geo.StatusChecks.ACTIVE)) P(com.google.android.gms.location.LocationAvailability(d), 0).l(LocationSession(s, host))
        assertEquals(listOf(3), codes)
    }

    @Test
    fun menuChanged() {
        val calls = ArrayList<Int>()
        var step = 0
        val cb = object : ToolbarBarHelper.WindowCallback {
            override fun onPanelClosed(featureId: Int, menu: PanelMenu) { calls.add(-featureId) }
            override fun onPreparePanel(featureId: Int, view: View?, menu: PanelMenu) = step == 2
            override fun onMenuOpened(featureId: Int, menu: PanelMenu) = calls.add(featureId)
        }
        val d = P(ToolbarBarHelper(cb, ToolbarBarHelper.Decor(object : android.widget.Toolbar(ctx) { override fun isOverflowMenuShowing() = step == 0 })), 0)
        while (step < 3) d.onMenuChanged(object : PanelMenu {}).also { step++ }
        assertEquals(listOf(-108, 108), calls)
    }

    @Test
    fun rendererStoreAndPermissions() {
        val slot = surface.RendererSlot()
        val d = P(slot, 0)
        d.attachRenderer(object : io.flutter.embedding.engine.renderer.i_2 {})
        assertNotNull(slot.renderer)
        d.detachRenderer()
        assertNull(slot.renderer)
        val store = P(inject.InstanceProvider { ctx }, 0).get() as storage.EventStore
        assertEquals("com.google.android.datatransport.events", store.databaseName)
        assertTrue(store.writableDatabase.isOpen)
        val r = Rec()
        P(r, 0).apply { handle(listOf("p")); handle(null) }
        assertEquals(listOf(listOf("p"), null), r.got)
    }
}
