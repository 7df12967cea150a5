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

@RunWith(RobolectricTestRunner::class)
class DispatchRunnableLateKindsTest {
    private val ctx = RuntimeEnvironment.getApplication()
    private val got = ArrayList<Any?>()

    private fun go(s: Any?, f: Any?, t: Any?, k: Int) = DispatchRunnable(s, f, t, k).run()

    private fun bundle(vararg p: Pair<String, Serializable>) = Bundle().apply { for ((k, v) in p) putSerializable(k, v) }

    private fun <T> proxy(c: Class<T>, h: (Array<Any?>?) -> Any? = { true }) =
        c.cast(java.lang.reflect.Proxy.newProxyInstance(c.classLoader, arrayOf(c)) { _, _, a -> h(a) })

    @Test
    fun k9() {
        val m = RequestMonitor()
        val (f1, f2) = List(2) { Completer() }
        m.pending += listOf(f1, f2)
        go(m, RequestListener(), f1, 9)
        assertEquals(listOf(f2), m.pending)
    }

    @Test
    fun k10k11() {
        val web = WebLoginHandler()
        val native = NativeLoginHandler()
        val ok = bundle()
        val fail = bundle("error_message" to "x")
        val req = LoginRequest()
        for (b in listOf(ok, fail)) go(web, req, b, 10).also { got += web.values ?: web.error!!.message }
        val service = bundle("error_message" to "m", "error_type" to "T", "error_code" to 190)
        for (b in listOf(ok, service, fail)) go(native, req, b, 11).also { got += native.outcome }
        assertEquals(listOf(ok, "x", listOf(ok), listOf("T", "m", "190"), listOf(null, "x", null)), got)
    }

    @Test
    fun k12() {
        val rs = List(3) { android.content.BroadcastReceiver.PendingResult(0, null, null, 2, false, false, null, 0, 0) }
        val m = PushMessage(bundle())
        go(m, ctx, rs[0], 12)
        Shadows.shadowOf(ctx.getSystemService(android.app.ActivityManager::class.java)).setProcesses(listOf())
        go(PushMessage(bundle("google.priority" to "high")), ctx, rs[1], 12)
        go(PushMessage(bundle("google.original_priority" to "normal", "google.priority" to "high"), bundle()), ctx, rs[2], 12)
        Shadows.shadowOf(Looper.getMainLooper()).idle()
        val q = io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingBackgroundService.queue
        assertEquals(listOf(true, false, 1, m, true), q.map { it.second && it.first.hasExtra("notification") } + notifications.NotificationStore.getInstance().messages.size +
            MessageLiveData.instance.value + rs.all { Shadows.shadowOf(it).future.isDone })
    }

    @Test
    fun k13k17k18k19() {
        val e = IOException()
        for (c in listOf(TaskCall { Tasks.forResult("v") }, TaskCall { throw e }, TaskCall { throw Error("b") })) {
            val t = TaskCompletionSource<Any?>().also { go(c, java.util.concurrent.Executor(Runnable::run), it, 13) }.task
            got += if (t.isSuccessful) t.result else t.exception!!.let { it.cause?.message ?: it }
        }
        val relay = ResultRelay(proxy(ResultRelay.Listener::class.java) { got.add(it!![0]) })
        go(null, relay, listOf(1), 17)
        go(e, relay, listOf(2), 17)
        val w = androidx.lifecycle.W_2 {}
        val (l1, l2) = List(2) { LiveValue().apply { observers += w } }
        DispatchRunnable(arrayListOf(TrackedItem("a", l1), TrackedItem("b", l2)), w, "b").run()
        val (t1, t2) = List(2) { TaskCompletionSource<Any?>() }
        go(IntentHandler { got += it.action }, Intent("x"), t1, 19)
        runCatching { go(IntentHandler { throw e }, Intent(), t2, 19) }
        got.addAll(listOf(l1.observers.size, l2.observers.size, t2.task.result, t2.task.isSuccessful))
        assertEquals(listOf("v", e, "b", listOf(1), e, "x", 1, 0, null, true), got)
    }

    @Test
    fun k14k15k20() {
        val c = AnalyticsCollector(player.PlayerImpl(RuntimeEnvironment.getApplication(), player.SessionState(0)).apply { timeline = listOf("u1", "u2"); currentPeriodIndex = 1 })
        val (p1, p2) = listOf(PeriodId("u1"), PeriodId("u2"))
        go(PlayerAnalyticsOwner(c), FrozenListBuilder().add(p1, p2), p2, 14)
        with(c.queueTracker) { assertEquals(listOf(listOf(p1, p2), p1, p2, p2), listOf(b, e, f, d)) }
        val inv = proxy(channels.MethodInvoker::class.java) { got.addAll(it!!) }
        val plugin = bridge.BridgePlugin()
        go(MethodCallSource(inv), "e", 1, 15)
        val args = mapOf(1 to 2)
        assertThrows(UninitializedPropertyAccessException::class.java) { DispatchRunnable(plugin, "m", args).run() }
        plugin.methodChannel = inv
        DispatchRunnable(plugin, "m", args).run()
        assertEquals(listOf("e", 1, null, "m", args, null), got)
    }

    @Test
    fun k16() {
        val cb = proxy(ToolbarCallback::class.java)
        val a = Robolectric.setupActivity(android.app.Activity::class.java)
        val t = TextToolbar(View(a).also { a.setContentView(it) })
        val s = ToolbarSession { got += 1 }
        go(TextToolbar(View(ctx)), cb, s, 16)
        go(t, cb, s, 16)
        assertEquals(listOf(1, true), got + (t.actionMode != null))
    }

    @Test
    fun k21k25k26() {
        val bm = Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8)
        go(frames.FrameRelay(FrameListener { b, f -> got.addAll(listOf(b, f.presentationTimeUs)) }), bm, media.FrameInfo(5), 21)
        val out = ByteArrayOutputStream()
        go(StreamWriter(out), byteArrayOf(1, 2), null, 26)
        go(StreamWriter(PipedOutputStream()), byteArrayOf(1), null, 26)
        assertEquals(listOf(bm, 5L, 2), got + out.size())
        val c = SessionController()
        val st = SessionState(c)
        go(SessionTask(SessionTask.Link(st)), "s1", SessionCommand(2, "E"), 25)
        assertEquals(listOf("s1", listOf("E")), listOf(st.sessionId, c.commands))
    }

    @Test
    fun k22() {
        val service = proxy(IMediaMetricsManager::class.java) { if (it?.size == 3) got += it[1] }
        val ex = Exporter(MetricsReporter(EditingSession("s", MediaMetricsManager(service, 0)))) { got += "start" }
        ex.listeners.listeners += ExportListener { _, s, _ -> got += s.audioEncoderName }
        ex.resources += AutoCloseable { got += "closed" }
        val task = ExportErrorTask(ExportErrorTask.Ref(ex), ExportErrorTask.Names("aac", null))
        ex.state = 3
        go(task, FrozenListBuilder(), ExportFailure(7003), 22)
        ex.progress = 40
        for (i in 1..2) go(task, FrozenListBuilder(), ExportFailure(7001), 22)
        val e = got.removeAt(3) as EditingEndedEvent
        assertEquals(listOf("start", "closed", "aac", "aac", 19, 40f, 0, 6), got + e.errorCode + e.finalProgressPercent + ex.state + ex.resultBuilder.state)
    }

    @Test
    fun k23k24() {
        val im = InstanceManager()
        val m = proxy(channel.Messenger::class.java) { got.add(listOf(it!![0], it[1], (it[2] as ReplyCallback).kind)) }
        val host = ClientHost(ClientHost.Api(ClientHost.Registrar(im, m)))
        val wv = WebView(ctx)
        val cert = object : ClientCertRequest() {
            override fun getKeyTypes() = null
            override fun getPrincipals() = null
            override fun getHost() = null
            override fun getPort() = 0
            override fun proceed(k: java.security.PrivateKey?, c: Array<java.security.cert.X509Certificate>?) = Unit
            override fun ignore() = Unit
            override fun cancel() = Unit
        }
        val req = proxy(WebResourceRequest::class.java)
        val err = assertThrows(util.Helpers.ChannelError::class.java) { go(host, wv, req, 24) }
        im.add(host)
        go(host, wv, cert, 23)
        go(host, wv, req, 24)
        val p = "dev.flutter.pigeon.webview_flutter_android.WebViewClient."
        val sent = listOf(p + "onReceivedClientCertRequest", listOf(host, wv, cert), 13)
        assertEquals(listOf(sent, listOf(p + "requestLoading", listOf(host, wv, req), 14), "missing-instance-error"), got + err.code)
    }

    @Test
    fun k27k28Else() {
        val (c1, c2) = List(2) { Completer() }
        DispatchRunnable(RuntimeHost { got += 0 }, EventGroup(), c1).run()
        DispatchRunnable(RuntimeHost { error("x") }, EventGroup(), c2).run()
        val host = RuntimeHost {}
        val r = DispatchRunnable(host, Runnable { got += 1 }, Runnable { got += 2 }, 28)
        r.run()
        host.active = true
        r.run()
        val entry = mapOf(1 to 2).entries.first()
        go(EntryProcessor { _, en -> got += en }, RuntimeEntry(), entry, 29)
        assertEquals(listOf(0, 2, 1, entry, null, true), got + c1.get() + runCatching { c2.get() }.isFailure)
    }
}
