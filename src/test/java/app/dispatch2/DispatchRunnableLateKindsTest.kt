package app.dispatch2

import android.app.Activity
import android.content.BroadcastReceiver.PendingResult
import android.content.Intent
import android.graphics.Bitmap
import android.media.metrics.*
import android.os.*
import android.view.View
import android.webkit.*
import androidx.lifecycle.W_2
import batching.EventGroup
import bridge.BridgePlugin
import calls.TaskCall
import channels.MethodInvoker
import com.google.android.gms.tasks.*
import com.google.common.util.concurrent.Futures
import exporting.*
import frames.FrameRelay
import futures.Completer
import helpers.AppLifecycle
import immutable.FrozenListBuilder
import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingBackgroundService
import livedata.*
import login.*
import media.FrameInfo
import mediasession.*
import mediasource.PeriodId
import messaging.*
import notifications.NotificationStore
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.shadows.ShadowLog
import playback.*
import player.PlayerImpl
import requests.*
import runtime.*
import textui.*
import tracking.*
import util.Helpers
import webview.*
import java.io.*
import java.lang.reflect.Proxy
import java.util.concurrent.*

@RunWith(RobolectricTestRunner::class)
class DispatchRunnableLateKindsTest {
    private val ctx = RuntimeEnvironment.getApplication()
    private val got = ArrayList<Any?>()

    private fun run(s: Any?, f: Any?, t: Any?, k: Int) = DispatchRunnable(s, f, t, k).run()

    private fun bundle(vararg p: Pair<String, Any>) = Bundle().apply {
        for ((k, v) in p) if (v is Int) putInt(k, v) else putString(k, v as String)
    }

    private fun <T> proxy(c: Class<T>, h: (String, Array<Any?>?) -> Any?) =
        c.cast(Proxy.newProxyInstance(c.classLoader, arrayOf(c)) { _, m, a -> h(m.name, a) })!!

    @Test
    fun k9DropsFinishedFuture() {
        val m = RequestMonitor()
        val (f1, f2) = List(2) { Futures.immediateFuture(it) }
        m.pending += listOf(f1, f2)
        run(m, RequestListener(), f1, 9)
        assertEquals(listOf(f2), m.pending)
        assertTrue(ShadowLog.getLogsForTag("RequestMonitor")[0].msg.endsWith("done $m"))
    }

    @Test
    fun k10k11LoginsCompleteOrFail() {
        val web = WebLoginHandler()
        val native = NativeLoginHandler()
        val ok = bundle()
        run(web, LoginRequest(), ok, 10)
        assertSame(ok, web.values)
        run(web, LoginRequest(), bundle("error_message" to "x"), 10)
        assertEquals(listOf(null, "x"), listOf(web.values, web.error!!.message))
        run(native, LoginRequest(), ok, 11)
        assertEquals(listOf(ok), native.outcome)
        run(native, LoginRequest(), bundle("error_message" to "m", "error_type" to "T", "error_code" to 190), 11)
        assertEquals(listOf("T", "m", "190"), native.outcome)
        run(native, LoginRequest(), bundle("error_message" to "x"), 11)
        assertEquals(listOf(null, "x", null), native.outcome)
    }

    @Test
    fun k12PushMessageStoredPostedOrQueuedByPriority() {
        fun pr() = PendingResult(0, null, null, PendingResult.TYPE_UNREGISTERED, false, false, null, 0, 0)
        val r = pr()
        run(PushMessage(bundle("google.priority" to "high")), ctx, r, 12)
        assertThrows(IllegalStateException::class.java) { r.finish() }
        val lowPriorities = bundle("google.original_priority" to "normal", "google.priority" to "high")
        for (m in listOf(PushMessage(lowPriorities, bundle()), PushMessage(bundle()))) run(m, ctx, pr(), 12)
        val queue = FlutterFirebaseMessagingBackgroundService.queue
        assertEquals(listOf(true, false, false), queue.map { it.second })
        val bytes = queue[0].first.getByteArrayExtra("notification")!!
        val p = Parcel.obtain().apply { unmarshall(bytes, 0, bytes.size); setDataPosition(0) }
        assertEquals("high", p.readBundle()!!.getString("google.priority"))
        assertEquals(1, NotificationStore.getInstance().messages.size)
        AppLifecycle.foreground = true
        val m = PushMessage(bundle())
        assertThrows(IllegalStateException::class.java) { run(m, ctx, r, 12) }
        Shadows.shadowOf(Looper.getMainLooper()).idle()
        assertSame(m, MessageLiveData.instance.value)
        assertEquals(3, queue.size)
    }

    @Test
    fun k13ForwardsTaskOutcomeOrThrown() {
        val e = IOException()
        val calls = listOf(TaskCall { Tasks.forResult("v") }, TaskCall { Tasks.forException<Any?>(e) }, TaskCall { throw e }, TaskCall { throw Error() })
        val t = calls.map { c -> TaskCompletionSource<Any?>().also { run(c, Executor { it.run() }, it, 13) }.task }
        assertEquals(listOf("v", e, e), t.take(3).map { if (it.isSuccessful) it.result else it.exception })
        assertEquals("Unhandled throwable in callTask.", t[3].exception!!.message)
    }

    @Test
    fun k14UpdatesQueueTracker() {
        val player = PlayerImpl().apply { timeline = listOf("u1", "u2"); currentPeriodIndex = 1 }
        val collector = AnalyticsCollector(player)
        val (p1, p2) = listOf(PeriodId("u1"), PeriodId("u2"))
        run(PlayerAnalyticsOwner(collector), FrozenListBuilder().add(p1, p2), p2, 14)
        val t = collector.queueTracker
        assertEquals(listOf(listOf(p1, p2), p1, p2, p2, setOf(p1, p2)), listOf(t.b, t.e, t.f, t.d, t.c.keys))
    }

    @Test
    fun k15k20CallDartMethods() {
        val invoker = object : MethodInvoker {
            override fun invokeMethod(method: String, arguments: Any?, callback: Any?) { got.addAll(listOf(method, arguments, callback)) }
        }
        run(MethodCallSource(invoker), "onEvent", 1, 15)
        val plugin = BridgePlugin()
        assertThrows(UninitializedPropertyAccessException::class.java) { DispatchRunnable(plugin, "m", mapOf(1 to 2)).run() }
        plugin.methodChannel = invoker
        DispatchRunnable(plugin, "m", mapOf(1 to 2)).run()
        assertEquals(listOf("onEvent", 1, null, "m", mapOf(1 to 2), null), got)
    }

    @Test
    fun k16ShowsToolbarOrClosesSession() {
        val cb = proxy(ToolbarCallback::class.java) { _, _ -> true }
        val a = Robolectric.setupActivity(Activity::class.java)
        val v = View(a)
        a.setContentView(v)
        val t = TextToolbar(v)
        run(TextToolbar(View(ctx)), cb, ToolbarSession { got += 1 }, 16)
        run(t, cb, ToolbarSession { got += 2 }, 16)
        assertEquals(listOf(1), got)
        assertNotNull(t.actionMode)
    }

    @Test
    fun k17k18k19Relays() {
        val relay = ResultRelay(object : ResultRelay.Listener {
            override fun onError(error: Throwable) { got += error }
            override fun onResult(items: List<*>) { got.add(items) }
        })
        val e = IOException()
        run(null, relay, listOf(1), 17)
        run(e, relay, emptyList<Any>(), 17)
        val w = W_2 {}
        val (l1, l2) = List(2) { LiveValue().apply { observers += w } }
        val items = arrayListOf(TrackedItem("a", l1), TrackedItem("b", l2), TrackedItem("b", null))
        DispatchRunnable(items, w, "z").run()
        DispatchRunnable(items, w, "b").run()
        assertEquals(listOf(listOf(w), listOf()), listOf(l1.observers, l2.observers))
        val (t1, t2) = List(2) { TaskCompletionSource<Any?>() }
        run(IntentHandler { got += it }, Intent("x"), t1, 19)
        assertThrows(IOException::class.java) { run(IntentHandler { throw e }, Intent(), t2, 19) }
        assertEquals(listOf(listOf(1), e, "x"), got.map { (it as? Intent)?.action ?: it })
        assertTrue(t1.task.isSuccessful && t2.task.isSuccessful && t2.task.result == null)
    }

    @Test
    fun k21k26ForwardFrameAndWriteBytes() {
        val bm = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
        val info = FrameInfo(5)
        run(FrameRelay(FrameListener { b, f -> got.addAll(listOf(b, f)) }), bm, info, 21)
        assertEquals(listOf(bm, info), got)
        val out = ByteArrayOutputStream()
        run(StreamWriter(out), byteArrayOf(1, 2), null, 26)
        assertArrayEquals(byteArrayOf(1, 2), out.toByteArray())
        run(StreamWriter(object : OutputStream() { override fun write(b: Int) = throw IOException() }), byteArrayOf(1), null, 26)
    }

    @Test
    fun k22ExportFailureRestartsOrFinishes() {
        val service = proxy(IMediaMetricsManager::class.java) { n, a -> if (n == "reportEditingEndedEvent") got += a!![1]; null }
        val ex = Exporter(MetricsReporter(EditingSession("s", MediaMetricsManager(service, 0)))) { got += "start" }
        val summaries = ArrayList<ExportSummary>()
        ex.listeners.listeners += ExportListener { _, s, _ -> summaries += s }
        ex.resources += AutoCloseable { got += "closed" }
        val task = ExportErrorTask(ExportErrorTask.Ref(ex), ExportErrorTask.Names("aac", null))
        val info = MediaItemInfo.Builder().build()
        ex.state = 3
        ex.pendingPath = "out"
        run(task, FrozenListBuilder().add(info), ExportFailure(7003), 22)
        assertEquals(listOf("start", 6, null, 0), listOf(got[0], ex.resultBuilder.state, ex.pendingPath, summaries.size))
        ex.progress = 40
        for (i in 1..2) run(task, FrozenListBuilder().add(info), ExportFailure(7001), 22)
        assertEquals(listOf("closed", 0, 2, "aac", listOf(info)), listOf(got[1], ex.state, summaries.size, summaries[0].audioEncoderName, summaries[0].inputItems))
        val e = got.drop(2).single() as EditingEndedEvent
        assertEquals(listOf(19, 40f, listOf(info)), listOf(e.errorCode, e.finalProgressPercent, e.inputMediaItemInfos))
    }

    @Test
    fun k23k24WebViewClientCallbacksReachDart() {
        val messenger = object : channel.Messenger {
            override fun send(channel: String, message: Any?, reply: ((Any?) -> Unit)?) { got.addAll(listOf(channel, message, (reply as ReplyCallback).kind)) }
            override fun setMessageHandler(channel: String, handler: Any?) {}
        }
        val im = InstanceManager()
        val host = ClientHost(ClientHost.Api(ClientHost.Registrar(im, messenger)))
        val wv = WebView(ctx)
        val cert = object : ClientCertRequest() {
            override fun getKeyTypes() = null
            override fun getPrincipals() = null
            override fun getHost() = ""
            override fun getPort() = 0
            override fun proceed(k: java.security.PrivateKey?, c: Array<java.security.cert.X509Certificate>?) {}
            override fun ignore() {}
            override fun cancel() {}
        }
        val req = proxy(WebResourceRequest::class.java) { _, _ -> true }
        val err = assertThrows(Helpers.ChannelError::class.java) { run(host, wv, req, 24) }
        assertEquals("missing-instance-error", err.code)
        assertTrue(err.message!!.contains("`WebViewClient.requestLoading`") && got.isEmpty())
        im.add(host)
        run(host, wv, cert, 23)
        run(host, wv, req, 24)
        val p = "dev.flutter.pigeon.webview_flutter_android.WebViewClient."
        assertEquals(listOf(p + "onReceivedClientCertRequest", listOf(host, wv, cert), 13, p + "requestLoading", listOf(host, wv, req), 14), got)
    }

    @Test
    fun k25SessionCachesEntryAndUpdates() {
        val c = SessionController()
        val st = SessionState(c)
        val task = SessionTask(SessionTask.Link(st))
        run(task, "s1", SessionCommand(2, "E"), 25)
        run(task, "s2", SessionCommand(3, null), 25)
        assertEquals(listOf("s2", listOf("E"), mapOf(2 to "E")), listOf(st.sessionId, c.commands, c.session.cache.entries))
    }

    @Test
    fun k27k28ElseRuntimeHost() {
        val g = EventGroup()
        val e = IllegalStateException()
        val (c1, c2) = List(2) { Completer() }
        DispatchRunnable(RuntimeHost { got += it }, g, c1).run()
        DispatchRunnable(RuntimeHost { throw e }, g, c2).run()
        assertNull(c1.get())
        assertSame(e, assertThrows(ExecutionException::class.java) { c2.get() }.cause)
        val host = RuntimeHost {}
        val r = DispatchRunnable(host, Runnable { got += 1 }, Runnable { got += 2 }, 28)
        r.run()
        host.active = true
        r.run()
        val owner = RuntimeEntry()
        val entry = mapOf(1 to 2).entries.first()
        run(EntryProcessor { o, en -> got.addAll(listOf(o, en)) }, owner, entry, 29)
        assertEquals(listOf(g, 2, 1, owner, entry), got)
    }
}
