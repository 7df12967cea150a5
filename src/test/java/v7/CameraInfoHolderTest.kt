/*
 * Robolectric tests of CameraInfoHolder, whose constructors accept many unrelated argument types
 * and act on whatever they wrap: quirk lists, cue lists, clip data, bitmap loaders, referrer
 * clients, binder payloads, mappings, cameras, renderers and channels. Each test builds one holder
 * around one kind of object and checks what comes out. JUnit makes a new instance per test, so the
 * bitmap and executor fields start fresh even though bitmapBranches changes both. The sdk helper
 * writes Build.VERSION.SDK_INT by reflection so a test can take a version-dependent branch.
 */
package v7

import android.content.ClipData
import android.graphics.*
import android.net.Uri
import android.os.*
import androidx.camera.camera2.internal.compat.quirk.*
import camera.*
import cameraimpl.*
import channel.*
import channels.*
import clock.SharedClock
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.common.util.concurrent.MoreExecutors
import feature.GroupFeature
import feature.GroupFeature.Scope
import format.*
import functions.Mapping
import jobs.IndexedCallback
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.shadows.ShadowLog
import org.robolectric.util.ReflectionHelpers
import referrer.ReferrerClient
import render.PlaybackRenderer
import requests.RequestPayload
import resolution.*
import service.*
import support.NamedEvent
import transform.*
import usecase.FeatureSet

private typealias H = CameraInfoHolder

@RunWith(RobolectricTestRunner::class)
class CameraInfoHolderTest {
    /**
     * resolve always requests r; a appears only as an optional feature, and the groups decide
     * whether it can join r.
     */
    private val r = GroupFeature("R", Scope.PREVIEW)
    private val a = GroupFeature("A", Scope.VIDEO)
    private val iae = IllegalArgumentException::class.java
    private val bmp = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888)
    /**
     * A direct executor runs submitted work on the calling thread, so load's log is complete when
     * load returns, and shutting it down makes later submissions fail.
     */
    private val ex = MoreExecutors.newDirectExecutorService()

    private fun sdk(v: Int) = ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", v) // reset per test

    /**
     * findQuirk matches only the exact class: it returns null for DeviceQuirk even though both
     * quirks implement it. hasQuirkOfType and filterQuirks also match subtypes. The int
     * constructor picks the target: 4 gives the torch quirk and 0 gives the session quirk.
     */
    @Test fun quirks() {
        val t = TorchFlashRequiredFor3aUpdateQuirk(null); val c = CaptureSessionOnClosedNotCalledQuirk()
        val h = H(listOf(t, c)); val q = DeviceQuirk::class.java
        assertSame(t, h.findQuirk(TorchFlashRequiredFor3aUpdateQuirk::class.java)); assertNull(h.findQuirk(q))
        assertTrue(h.hasQuirkOfType(q)); assertEquals(listOf(t, c), h.filterQuirks(q))
        assertEquals("TorchFlashRequiredFor3aUpdateQuirk | CaptureSessionOnClosedNotCalledQuirk", H.getQuirkNames(h))
        assertSame(t, H(h, 4).target); assertSame(c, H(h, 0).target)
    }

    /**
     * With one cue there is one event, at time 0. Time 9 gives the cue and time -1 gives none. The
     * next event index is 0 after time -1 and -1 after time 0. Index 1 is out of range and throws.
     */
    @Test fun cueTimeline() {
        val h = H(listOf("c"))
        assertEquals(listOf(listOf("c"), listOf<Any>(), 0L, 0, -1, 1),
            listOf(h.getCues(9), h.getCues(-1), h.getEventTime(0), h.getNextEventTimeIndex(-1), h.getNextEventTimeIndex(0), h.getEventTimeCount()))
        assertThrows(iae) { h.getEventTime(1) }
    }

    @Test fun contentInfo() {
        val h = H(ClipData.newPlainText("l", "t"), 0)
        h.setFlags(1); h.setContentUri(Uri.parse("a:b")); h.setExtras(Bundle().apply { putInt("k", 2) })
        val i = h.build()!!.content.info
        assertEquals(listOf(0, 1, "a:b", 2), listOf(i.source, i.flags, "${i.linkUri}", i.extras!!.getInt("k")))
    }

    /**
     * The result is the track id and format, or the error code, followed by the mime type of each
     * frame the loader kept.
     */
    private fun load(hdr: Boolean, fail: Boolean = false): List<Any> {
        val log = ArrayList<Any>()
        val l = BitmapLoader(object : BitmapLoader.Listener {
            override fun onTrackFormat(t: Int, f: TrackFormat) { log.add(t); log.add(f) }
            override fun onError(e: LoadError) { log.add(e.code) }
        }, ex, hdr)
        if (fail) H(l).onFailure(null) else H(l).onSuccess(bmp)
        return log + l.frames.map { it.second.sampleMimeType!! }
    }

    @Test fun bitmapLoad() {
        val l = load(true); val f = l[1] as TrackFormat
        // The 4x3 bitmap gives a format of width 4 and height 3. A failed load logs only code
        // 2000.
        assertEquals(listOf(4, 3, "image/raw", "image/raw"), listOf(f.width, f.height, f.sampleMimeType, l[2]))
        assertEquals(listOf(2000), load(false, true))
    }

    @Test fun bitmapBranches() {
        bmp.gainmap = Gainmap(bmp)
        // With a gainmap, hdr on gives image/jpeg_r and hdr off gives image/raw. With SDK_INT set
        // to 33 the result drops back to raw even with hdr on. Once the executor is shut down,
        // index 2 holds error code 1000 after the track and format.
        assertEquals(listOf("image/jpeg_r", "image/raw"), listOf(load(true)[2], load(false)[2]))
        sdk(33); assertEquals("image/raw", load(true)[2])
        ex.shutdown(); assertEquals(1000, load(false)[2])
    }

    @Test fun installReferrer() {
        val c = ReferrerClient(); val h = H(c)
        // A disconnect that follows a successful setup leaves the response code at 0 and logs the
        // failed retry.
        h.onInstallReferrerSetupFinished(0); h.onInstallReferrerServiceDisconnected(); assertEquals(0, c.responseCode)
        assertEquals("Retry failed, service disconnected again.", ShadowLog.getLogsForTag("InstallReferrer")[0].msg)
    }

    @Test fun remoteCall() {
        val got = ArrayList<Any?>(); val tcs = TaskCompletionSource<Any?>()
        val b = object : Binder() {
            override fun onTransact(c: Int, d: Parcel, r: Parcel?, f: Int): Boolean {
                // The binder records the transaction code, the flags, the reply parcel and the
                // payload. enforceInterface checks the descriptor "s" that the stub writes first.
                d.enforceInterface("s"); return got.addAll(listOf(c, f, r, d.readInt(), d.readString()))
            }
        }
        H(RequestPayload("p")).accept(ServiceClient(ServiceStub(b, "s")), tcs)
        // Flags 1 is IBinder.FLAG_ONEWAY, which is why the reply is null. The payload is an int 1
        // and then "p", and the task is completed.
        assertEquals(listOf(1, 1, null, 1, "p", true), got + tcs.task.isComplete)
    }

    @Test fun asyncTransform() {
        // The mapping runs at once, so the future is already done with the length 3.
        val f = H(Mapping { (it as String).length }).apply("abc"); assertTrue(f.isDone); assertEquals(3, f.get())
    }

    @Test fun accountStorage() {
        val app = RuntimeEnvironment.getApplication(); val p = app.getSharedPreferences("account_storage", 0)
        p.edit().putString("defaultGoogleSignInAccount", "me").putString("googleSignInOptions:me", "{").commit()
        val h = H.getInstance(app)
        // getInstance keeps one holder per application, and clearStorage empties every key of the
        // account_storage preferences.
        assertSame(h, H.getInstance(app)); h.clearStorage(); assertTrue(p.all.isEmpty())
    }

    private fun resolve(g: List<Set<*>>, u: List<*>, vararg o: Any) =
        H(CameraDetails(g)).resolveFeatureGroup(SessionRequest(setOf(r), u), arrayListOf(*o), 0, emptyList<Any>())

    @Test fun featureGroups() {
        // B is in no group, so it is logged and dropped. The group {r, a} covers the request plus
        // a, so both are resolved.
        assertEquals(FeatureSet(setOf(r, a)), (resolve(listOf(setOf(r, a)), listOf(PreviewUseCase()), a, GroupFeature("B", Scope.STREAM)) as Resolved).features)
        assertEquals("B is not supported.", ShadowLog.getLogsForTag("CameraInfoInternal")[0].msg)
    }

    @Test fun groupFallback() {
        assertEquals(FeatureSet(setOf(r)), (resolve(listOf(setOf(r), setOf(a)), listOf(PreviewUseCase()), a) as Resolved).features)
        // With separate groups {r} and {a}, a cannot join r, so only r is resolved. With no use
        // cases the request is Unresolved.
        assertSame(Unresolved.INSTANCE, resolve(listOf(setOf(r, a)), emptyList<Any>(), a))
    }

    @Test fun captureMode() {
        val i = GroupFeature("I", Scope.IMAGE); val s = StillCapture(0); val p = PreviewUseCase()
        fun m(f: GroupFeature, u: CameraUseCase) = H.resolveCaptureMode(f, listOf(u))
        // A video-scope feature beside still capture conflicts and names the needed cases "PREVIEW
        // or VIDEO_CAPTURE". An image-scope feature beside preview names IMAGE_CAPTURE. Matching
        // pairs give null.
        assertEquals(listOf(UseCaseConflict("PREVIEW or VIDEO_CAPTURE", a), UseCaseConflict("IMAGE_CAPTURE", i)), listOf(m(a, s), m(i, p)))
        listOf(m(a, p), m(a, VideoCapture()), m(i, s)).forEach { assertNull(it) }
    }

    @Test fun cameraConfig() {
        val h = H(6); val o = h.getCaptureConfig()!!; o.insert("k", 1)
        // The config keeps the options as they were when it was built: inserting 2 afterwards
        // still reads 1.
        val cfg = h.getCameraConfig(); o.insert("k", 2); assertEquals(1, cfg.options.retrieve("k", null))
    }

    @Test fun torch() {
        fun torch(vararg m: Int) = H(H(listOf(TorchFlashRequiredFor3aUpdateQuirk(m))), 4).shouldUseTorch()
        // The torch is used when the quirk's modes are 0 through 4, but not for modes 1 and 5 or
        // without the quirk. With SDK_INT 27, modes 1 and 5 also give true.
        assertTrue(torch(0, 1, 2, 3, 4)); assertFalse(torch(1, 5)); assertFalse(H(H(emptyList<Any>()), 4).shouldUseTorch())
        sdk(27); assertTrue(torch(1, 5))
    }

    @Test fun lastSyncTime() {
        val p = PlaybackRenderer(); val h = H(p)
        SharedClock.enabled = true; SharedClock.timeUs = 1234; h.updateLastSyncTime(); assertEquals(1234L, p.lastSyncTimeUs)
        // With the shared clock off, the sync time becomes Long.MIN_VALUE + 1, and after the two
        // calls two redraws are pending.
        SharedClock.enabled = false; h.updateLastSyncTime(); assertEquals(Long.MIN_VALUE + 1, p.lastSyncTimeUs); assertEquals(2, p.pendingRedraws)
    }

    @Test fun lensFacing() {
        val h = H(8); h.addLensFacing(1); h.addLensFacing(0); assertThrows(iae) { h.addLensFacing(-1) }
        // The target keeps the filters in the order they were added, and -1 is rejected.
        assertEquals(listOf(LensFacingFilter(1), LensFacingFilter(0)), (h.target as Set<*>).toList())
    }

    @Test fun applyPendingValue() {
        val s = StillCapture(1); val h = H(s)
        // The pending value is cleared but appliedValue keeps 1. Later, applying with nothing
        // pending, then with 1 pending, leaves appliedValue null.
        s.pendingValue.set(2); h.applyPendingValue(); assertEquals(1, s.appliedValue); assertNull(s.pendingValue.get())
        s.appliedValue = null; h.applyPendingValue(); s.pendingValue.set(1); h.applyPendingValue(); assertNull(s.appliedValue)
    }

    @Test fun packageSet() {
        val p = setOf("x"); assertSame(p, H(p).target)
        // A package set is kept as the target by identity, and a set containing com.chrome.beta is
        // rejected.
        assertThrows(iae) { H(setOf("x", "com.chrome.beta")) }
    }

    @Test fun videoEvents() {
        val sent = ArrayList<Any?>(); var h: Any? = null
        val bus = object : channel.Messenger, CallResult {
            override fun send(c: String, m: Any?, r: ((Any?) -> Unit)?) { sent.add(c); sent.add(m) }
            override fun setMessageHandler(c: String, x: Any?) { h = x }
            override fun success(r: Any?) {}; override fun error(c: String, m: String?, d: Any?) {}; override fun notImplemented() {}
        }
        val v = H.createVideoEventChannel(bus, "p1")
        (h as CallHandler).onMethodCall(ChannelCall("listen", null), bus)
        v.dispatchEvent(object : NamedEvent { override fun eventName() = "e"; override fun payload() = 7 })
        assertEquals(listOf("dev.flutter.pigeon.video_player_android.VideoEventChannel.videoEvents.p1", listOf("e", 7)), sent)
    }

    @Test fun wrapWithCallbacks() {
        val obs = ArrayList<Any>()
        val h = H.wrapWithCallbacks(object : ObservableSource { override fun addObserver(o: Any) { obs.add(o) } })
        // The observer registered on the source is an IndexedCallback that points back to the
        // returned holder.
        assertSame(h, (obs[0] as IndexedCallback).holder)
    }
}
