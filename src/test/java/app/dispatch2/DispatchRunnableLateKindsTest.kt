package app.dispatch2

import android.content.Intent
import android.graphics.Bitmap
import android.media.metrics.*
import android.os.*
import android.view.View
import android.webkit.*
import batching.EventGroup
import calls.TaskCall
import com.google.android.gms.tasks.*
import exporting.*
import futures.Completer
import immutable.FrozenListBuilder
import livedata.*
import login.*
import mediasession.*
import mediasource.PeriodId
import messaging.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import playback.*
import requests.*
import runtime.*
import textui.*
import tracking.*
import webview.*
import java.io.*
import java.util.concurrent.*

@RunWith(RobolectricTestRunner::class)
class DispatchRunnableLateKindsTest {
    private val ctx = RuntimeEnvironment.getApplication()
    private val got = ArrayList<Any?>()

    private fun run(s: Any?, f: Any?, t: Any?, k: Int) = DispatchRunnable(s, f, t, k).run()

    private fun bundle(vararg p: Pair<String, Any>) = Bundle().apply {
        for ((k, v) in p) if (v is Int) putInt(k, v) else putString(k, v as String)
    }

    private fun <T> proxy(c: Class<T>, h: (Array<Any?>?) -> Any? = { true }) =
        c.cast(java.lang.reflect.Proxy.newProxyInstance(c.classLoader, arrayOf(c)) { _, _, a -> h(a) })!!

    @Test
    fun k9() {
        val m = RequestMonitor()
        val (f1, f2) = List(2) { com.google.common.util.concurrent.Futures.immediateFuture(it) }
        m.pending += listOf(f1, f2)
        run(m, RequestListener(), f1, 9)
        assertEquals(listOf(f2), m.pending)
        assertTrue(org.robolectric.shadows.ShadowLog.getLogsForTag("RequestMonitor")[0].msg.endsWith("done $m"))
    }

    @Test
    fun k10k11() {
        val web = WebLoginHandler()
        val native = NativeLoginHandler()
        val ok = bundle()
        val fail = bundle("error_message" to "x")
        for (b in listOf(ok, fail)) run(web, LoginRequest(), b, 10).also { got += web.values ?: web.error!!.message }
        for (b in listOf(ok, bundle("error_message" to "m", "error_type" to "T", "error_code" to 190), fail)) {
            run(native, LoginRequest(), b, 11)
            got += native.outcome
        }
        assertEquals(listOf(ok, "x", listOf(ok), listOf("T", "m", "190"), listOf(null, "x", null)), got)
    }

    @Test
    fun k12() {
        val r = android.content.BroadcastReceiver.PendingResult(0, null, null, 2, false, false, null, 0, 0)
        run(PushMessage(bundle("google.priority" to "high")), ctx, r, 12)
        val low = bundle("google.original_priority" to "normal", "google.priority" to "high")
        runCatching { run(PushMessage(low, bundle()), ctx, r, 12) }
        helpers.AppLifecycle.foreground = true
        val m = PushMessage(bundle())
        assertThrows(IllegalStateException::class.java) { run(m, ctx, r, 12) }
        Shadows.shadowOf(Looper.getMainLooper()).idle()
        val queue = io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingBackgroundService.queue
        queue[0].first.getByteArrayExtra("notification")!!
        val stored = notifications.NotificationStore.getInstance().messages.size
        assertEquals(listOf(true, false, 1, m), queue.map { it.second } + stored + MessageLiveData.instance.value)
    }

    @Test
    fun k13() {
        val e = IOException()
        for (c in listOf(TaskCall { Tasks.forResult("v") }, TaskCall { throw e }, TaskCall { throw Error("b") })) {
            val t = TaskCompletionSource<Any?>().also { run(c, Executor { it.run() }, it, 13) }.task
            got += if (t.isSuccessful) t.result else t.exception!!.let { it.cause?.message ?: it }
        }
        assertEquals(listOf("v", e, "b"), got)
    }

    @Test
    fun k14() {
        val collector = AnalyticsCollector(player.PlayerImpl().apply { timeline = listOf("u1", "u2"); currentPeriodIndex = 1 })
        val (p1, p2) = listOf(PeriodId("u1"), PeriodId("u2"))
        run(PlayerAnalyticsOwner(collector), FrozenListBuilder().add(p1, p2), p2, 14)
        val t = collector.queueTracker
        assertEquals(listOf(listOf(p1, p2), p1, p2, p2, setOf(p1, p2)), listOf(t.b, t.e, t.f, t.d, t.c.keys))
    }

    @Test
    fun k15k20() {
        val invoker = proxy(channels.MethodInvoker::class.java) { got.addAll(it!!) }
        val plugin = bridge.BridgePlugin()
        run(MethodCallSource(invoker), "e", 1, 15)
        assertThrows(UninitializedPropertyAccessException::class.java) { DispatchRunnable(plugin, "m", mapOf(1 to 2)).run() }
        plugin.methodChannel = invoker
        DispatchRunnable(plugin, "m", mapOf(1 to 2)).run()
        assertEquals(listOf("e", 1, null, "m", mapOf(1 to 2), null), got)
    }

    @Test
    fun k16() {
        val cb = proxy(ToolbarCallback::class.java)
        val a = Robolectric.setupActivity(android.app.Activity::class.java)
        val t = TextToolbar(View(a).also { a.setContentView(it) })
        run(TextToolbar(View(ctx)), cb, ToolbarSession { got += 1 }, 16)
        run(t, cb, ToolbarSession { got += 2 }, 16)
        assertEquals(listOf(1, true), got + (t.actionMode != null))
    }

    @Test
    fun k17k18k19() {
        val e = IOException()
        val relay = ResultRelay(proxy(ResultRelay.Listener::class.java) { got.add(it!![0]) })
        run(null, relay, listOf(1), 17)
        run(e, relay, listOf(2), 17)
        val w = androidx.lifecycle.W_2 {}
        val (l1, l2) = List(2) { LiveValue().apply { observers += w } }
        DispatchRunnable(arrayListOf(TrackedItem("a", l1), TrackedItem("b", l2), TrackedItem("b", null)), w, "b").run()
        val (t1, t2) = List(2) { TaskCompletionSource<Any?>() }
        run(IntentHandler { got += it.action }, Intent("x"), t1, 19)
        assertThrows(IOException::class.java) { run(IntentHandler { throw e }, Intent(), t2, 19) }
        got.addAll(listOf(l1.observers.size, l2.observers.size, t2.task.result, t2.task.isSuccessful))
        assertEquals(listOf(listOf(1), e, "x", 1, 0, null, true), got)
    }

    @Test
    fun k21k26() {
        val bm = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
        run(frames.FrameRelay(FrameListener { b, f -> got.addAll(listOf(b, f.presentationTimeUs)) }), bm, media.FrameInfo(5), 21)
        val out = ByteArrayOutputStream()
        run(StreamWriter(out), byteArrayOf(1, 2), null, 26)
        run(StreamWriter(object : OutputStream() { override fun write(b: Int) = throw IOException() }), byteArrayOf(1), null, 26)
        assertEquals(listOf(bm, 5L, 2), got + out.size())
    }

    @Test
    fun k22() {
        val service = proxy(IMediaMetricsManager::class.java) { if (it?.size == 3) got += it[1]; null }
        val ex = Exporter(MetricsReporter(EditingSession("s", MediaMetricsManager(service, 0)))) { got += "start" }
        ex.listeners.listeners += ExportListener { _, s, _ -> got += s.audioEncoderName }
        ex.resources += AutoCloseable { got += "closed" }
        val task = ExportErrorTask(ExportErrorTask.Ref(ex), ExportErrorTask.Names("aac", null))
        val info = MediaItemInfo.Builder().build()
        ex.state = 3
        run(task, FrozenListBuilder().add(info), ExportFailure(7003), 22)
        assertEquals(listOf("start", 6), listOf(got.removeAt(0), ex.resultBuilder.state))
        ex.progress = 40
        for (i in 1..2) run(task, FrozenListBuilder().add(info), ExportFailure(7001), 22)
        val e = got.removeAt(2) as EditingEndedEvent
        assertEquals(listOf("closed", "aac", "aac", 19, 40f, 1, 0), got + e.errorCode + e.finalProgressPercent + e.inputMediaItemInfos.size + ex.state)
    }

    @Test
    fun k23k24() {
        val im = InstanceManager()
        val messenger = proxy(channel.Messenger::class.java) { got.add(listOf(it!![0], it[1], (it[2] as ReplyCallback).kind)) }
        val host = ClientHost(ClientHost.Api(ClientHost.Registrar(im, messenger)))
        val wv = WebView(ctx)
        val cert = object : ClientCertRequest() {
            override fun getKeyTypes() = null
            override fun getPrincipals() = null
            override fun getHost() = null
            override fun getPort() = 0
            override fun proceed(k: java.security.PrivateKey?, c: Array<java.security.cert.X509Certificate>?) = Unit
            override fun ignore() = cancel()
            override fun cancel() = Unit
        }
        val req = proxy(WebResourceRequest::class.java)
        val err = assertThrows(util.Helpers.ChannelError::class.java) { run(host, wv, req, 24) }
        im.add(host)
        run(host, wv, cert, 23)
        run(host, wv, req, 24)
        val p = "dev.flutter.pigeon.webview_flutter_android.WebViewClient."
        val sent = listOf(listOf(p + "onReceivedClientCertRequest", listOf(host, wv, cert), 13), listOf(p + "requestLoading", listOf(host, wv, req), 14))
        assertEquals(sent + "missing-instance-error", got + err.code)
    }

    @Test
    fun k25() {
        val c = SessionController()
        val st = SessionState(c)
        run(SessionTask(SessionTask.Link(st)), "s1", SessionCommand(2, "E"), 25)
        assertEquals(listOf("s1", listOf("E")), listOf(st.sessionId, c.commands))
    }

    @Test
    fun k27k28Else() {
        val (c1, c2) = List(2) { Completer() }
        DispatchRunnable(RuntimeHost { got += 0 }, EventGroup(), c1).run()
        DispatchRunnable(RuntimeHost { error("x") }, EventGroup(), c2).run()
        assertThrows(ExecutionException::class.java) { c2.get() }
        val host = RuntimeHost {}
        val r = DispatchRunnable(host, Runnable { got += 1 }, Runnable { got += 2 }, 28)
        r.run()
        host.active = true
        r.run()
        val entry = mapOf(1 to 2).entries.first()
        run(EntryProcessor { _, en -> got += en }, RuntimeEntry(), entry, 29)
        assertEquals(listOf(0, 2, 1, entry, null), got + c1.get())
    }
}
