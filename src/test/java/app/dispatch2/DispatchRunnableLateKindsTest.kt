/*
 * Robolectric tests drive DispatchRunnable through its later integer kinds and its three-argument
 * forms, each with a different target type. Most tests build the target and its arguments, run the
 * runnable at once on the test thread through go, and compare what callbacks appended to got.
 * Target state is often appended to the same list before comparing. Callbacks for platform
 * interfaces come from proxy, which turns a Java interface into a lambda over each call's
 * arguments.
 */
package app.dispatch2

import android.app.*
import android.content.*
import android.graphics.Bitmap
import android.media.metrics.*
import android.os.*
import android.view.View
import android.webkit.*
import batching.EventGroup
import calls.TaskCall
import com.google.android.gms.tasks.*
import com.google.common.collect.ImmutableList
import exporting.*
import futures.Completer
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
    val ctx = RuntimeEnvironment.getApplication()
    val got = ArrayList<Any?>()

    // Runs the four-argument form at once on the test thread, so exceptions reach the test.
    fun go(s: Any?, f: Any?, t: Any?, k: Int) = DispatchRunnable(s, f, t, k).run()
    fun has(vararg e: Any?) = assertEquals(e.toList(), got)
    // Each value is stored with putSerializable, so the bundle holds the exact objects passed.
    fun bundle(vararg p: Pair<String, Serializable>) = Bundle().apply { for ((k, v) in p) putSerializable(k, v) }

    // Every method of c goes to h with the call's argument array, null for a no-argument call, and
    // h's result is returned, true by default.
    fun <T> proxy(c: Class<T>, h: (Array<Any?>?) -> Any? = { true }) =
        c.cast(java.lang.reflect.Proxy.newProxyInstance(c.classLoader, arrayOf(c)) { _, _, a -> h(a) })

    @Test fun k9() {
        val m = RequestMonitor()
        val f = List(2) { Completer() }
        m.pending += f
        // Kind 9 removes only the completer passed as the third argument.
        go(m, RequestListener(), f[0], 9)
        assertEquals(f.drop(1), m.pending)
    }

    @Test fun k10k11() {
        val web = WebLoginHandler()
        val native = NativeLoginHandler()
        val ok = bundle()
        val fail = bundle("error_message" to "x")
        val req = LoginRequest()
        // Success leaves values set; a bundle with error_message leaves values null and sets
        // error, whose message is logged.
        for (b in listOf(ok, fail)) go(web, req, b, 10).also { got += web.values ?: web.error!!.message }
        val service = bundle("error_message" to "m", "error_type" to "T", "error_code" to 190)
        // The native outcome is the bundle alone on success; for errors it is a list of type,
        // message and code, with null where a key is absent.
        for (b in listOf(ok, service, fail)) go(native, req, b, 11).also { got += native.outcome }
        has(ok, "x", listOf(ok), listOf("T", "m", "190"), listOf(null, "x", null))
    }

    @Test fun k12() {
        val rs = List(3) { BroadcastReceiver.PendingResult(0, null, null, 2, false, false, null, 0, 0) }
        val m = PushMessage(bundle())
        go(m, ctx, rs[0], 12)
        // From here the shadowed activity manager reports no running processes.
        Shadows.shadowOf(ctx.getSystemService(ActivityManager::class.java)).setProcesses(listOf())
        go(PushMessage(bundle("google.priority" to "high")), ctx, rs[1], 12)
        go(PushMessage(bundle("google.original_priority" to "normal", "google.priority" to "high"), bundle()), ctx, rs[2], 12)
        // Runs what the dispatches posted to the main looper before the checks.
        Shadows.shadowOf(Looper.getMainLooper()).idle()
        val q = io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingBackgroundService.queue.map { it.second && it.first.hasExtra("notification") }
        // Two messages reach the background service queue, and only the first has its flag set and
        // a notification extra; the store holds one message, MessageLiveData holds the first, and
        // every PendingResult is finished.
        assertEquals(listOf(true, false, 1, m, true), q + notifications.NotificationStore.getInstance().messages.size +
            MessageLiveData.instance.value + rs.all { Shadows.shadowOf(it).future.isDone })
    }

    @Test fun k13k19() {
        val e = IOException()
        for (c in listOf(TaskCall { Tasks.forResult("v") }, TaskCall { throw e }, TaskCall { throw Error("b") })) {
            // Kind 13 runs the call on the direct executor and completes the source with its
            // result or failure.
            val t = TaskCompletionSource<Any?>().also { go(c, java.util.concurrent.Executor(Runnable::run), it, 13) }.task
            // A thrown Exception becomes the task's exception itself, while an Error is wrapped,
            // so its message is read from the cause.
            got += if (t.isSuccessful) t.result else t.exception!!.let { it.cause?.message ?: it }
        }
        val (t1, t2) = List(2) { TaskCompletionSource<Any?>() }
        go(IntentHandler { got += it.action }, Intent("x"), t1, 19)
        // Kind 19 completes the task with null even when the handler throws, and the exception
        // still escapes run.
        got += runCatching { go(IntentHandler { throw e }, Intent(), t2, 19) }.exceptionOrNull()
        assertEquals(listOf("v", e, "b", "x", e, null, null), got + t1.task.result + t2.task.result)
    }

    @Test fun k14() {
        val c = AnalyticsCollector(player.PlayerImpl(ctx, player.SessionState(0)).apply { timeline = listOf("u1", "u2"); currentPeriodIndex = 1 })
        val (p1, p2) = listOf(PeriodId("u1"), PeriodId("u2"))
        // The queue comes from the builder, and the playing period is its first entry; the reading
        // and current periods are p2, the period at currentPeriodIndex 1.
        go(PlayerAnalyticsOwner(c), ImmutableList.builder<Any>().add(p1, p2), p2, 14)
        with(c.queueTracker) { assertEquals(listOf(listOf(p1, p2), p1, p2, p2), listOf(queue, playingPeriod, readingPeriod, currentPeriod)) }
    }

    @Test fun k15k20() {
        // Messenger argument 0 is the channel name and argument 1 the call, recorded as channel,
        // method and arguments.
        val dart = proxy(channel.Messenger::class.java) { val c = it!![1] as channel.ChannelCall; got.add(listOf(it[0], c.method, c.arguments)) }
        val plugin = bridge.BridgePlugin()
        go(MethodCallSource(channel.MethodChannelLink(dart, "a", null, null)), "e", 1, 15)
        val args = mapOf(1 to 2)
        // The three-argument form reads the plugin's methodChannel, which is not set yet.
        assertThrows(UninitializedPropertyAccessException::class.java) { DispatchRunnable(plugin, "m", args).run() }
        plugin.methodChannel = channel.MethodChannelLink(dart, "b", null, null)
        DispatchRunnable(plugin, "m", args).run()
        has(listOf("a", "e", 1), listOf("b", "m", args))
    }

    @Test fun k16() {
        val cb = proxy(ToolbarCallback::class.java)
        val a = Robolectric.setupActivity(Activity::class.java)
        val t = TextToolbar(View(a).also { a.setContentView(it) })
        val s = ToolbarSession { got += 1 }
        // A view with no window starts nothing; the attached view starts an action mode, and the
        // session callback runs once.
        go(TextToolbar(View(ctx)), cb, s, 16)
        go(t, cb, s, 16)
        assertEquals(listOf(1, true), got + (t.actionMode != null))
    }

    @Test fun k17k18() {
        val relay = ResultRelay(proxy(ResultRelay.Listener::class.java) { got.add(it!![0]) })
        val e = IOException()
        // Kind 17 passes the value to the listener when the first argument is null, and otherwise
        // passes the exception.
        go(null, relay, listOf(1), 17)
        go(e, relay, listOf(2), 17)
        val w = androidx.lifecycle.Observer<Any?> {}
        val (l1, l2) = List(2) { LiveValue().apply { observers += w } }
        // Removes observer w only from the item keyed b, leaving l1's observer in place.
        DispatchRunnable(arrayListOf(TrackedItem("a", l1), TrackedItem("b", l2)), w, "b").run()
        assertEquals(listOf(listOf(1), e, 1, 0), got + l1.observers.size + l2.observers.size)
    }

    @Test fun k21() {
        val bm = Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8)
        val info = media.FrameInfo()
        // Kind 21 forwards the bitmap and frame info unchanged.
        go(frames.FrameRelay(FrameListener { b, f -> got.addAll(listOf(b, f)) }), bm, info, 21)
        has(bm, info)
    }

    @Test fun k25k26() {
        val st = SessionState(SessionController())
        go(SessionTask(SessionTask.Link(st)), "s1", SessionCommand(2, "E"), 25)
        val out = ByteArrayOutputStream()
        // Two bytes are written, and the write to an unconnected pipe does not throw out of run.
        go(StreamWriter(out), byteArrayOf(1, 2), null, 26)
        go(StreamWriter(PipedOutputStream()), byteArrayOf(1), null, 26)
        assertEquals(listOf("s1", listOf("E"), 2), listOf(st.sessionId, st.controller.commands, out.size()))
    }

    @Test fun k22() {
        // Only the three-argument service call is recorded, by its second argument.
        val service = proxy(IMediaMetricsManager::class.java) { if (it?.size == 3) got += it[1] }
        val ex = Exporter(MetricsReporter(EditingSession("s", MediaMetricsManager(service, 0)))) { got += "start" }
        ex.listeners.listeners += ExportListener { _, s, _ -> got += s.audioEncoderName }
        ex.resources += AutoCloseable { got += "closed" }
        val task = ExportErrorTask(ExportErrorTask.Ref(ex), ExportErrorTask.Names("aac", null))
        ex.state = 3
        go(task, ImmutableList.builder<Any>(), ExportFailure(7003), 22)
        ex.progress = 40
        repeat(2) { go(task, ImmutableList.builder<Any>(), ExportFailure(7001), 22) }
        // Exactly one ended event is sent, at position 3, and it reports progress 40; the listener
        // runs twice over three dispatches, and the resource closes once.
        val e = got.removeAt(3) as EditingEndedEvent
        assertEquals(listOf("start", "closed", "aac", "aac", 19, 40f, 0, 6), got + e.errorCode + e.finalProgressPercent + ex.state + ex.resultBuilder.state)
    }

    @Test fun k23k24() {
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
        // Before the host is registered in im, kind 24 fails with code missing-instance-error.
        val err = assertThrows(util.Helpers.ChannelError::class.java) { go(host, wv, req, 24) }
        im.add(host)
        // Once the host is registered, kinds 23 and 24 send the matching channel messages with the
        // host, view and request, with reply kinds 13 and 14.
        go(host, wv, cert, 23)
        go(host, wv, req, 24)
        val p = "dev.flutter.pigeon.webview_flutter_android.WebViewClient."
        assertEquals(listOf(listOf(p + "onReceivedClientCertRequest", listOf(host, wv, cert), 13), listOf(p + "requestLoading", listOf(host, wv, req), 14), "missing-instance-error"), got + err.code)
    }

    @Test fun k27k28() {
        val (c1, c2) = List(2) { Completer() }
        // The three-argument form completes the completer with null on success, and exceptionally
        // when the host callback throws.
        DispatchRunnable(RuntimeHost { got += 0 }, EventGroup(), c1).run()
        DispatchRunnable(RuntimeHost { error("x") }, EventGroup(), c2).run()
        val host = RuntimeHost {}
        // Kind 28 runs its second runnable while the host is inactive and its first once active,
        // giving 2 then 1.
        val r = DispatchRunnable(host, Runnable { got += 1 }, Runnable { got += 2 }, 28)
        repeat(2) { r.run(); host.active = true }
        assertEquals(listOf(0, 2, 1, null, true), got + c1.get() + runCatching { c2.get() }.isFailure)
    }

    @Test fun kElse() {
        val entry = mapOf(1 to 2).entries.first()
        // Kind 29 falls through to the entry processor, which receives the entry.
        go(EntryProcessor { _, en -> got += en }, RuntimeEntry(), entry, 29)
        has(entry)
    }
}
