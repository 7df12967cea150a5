package app.dispatch

import analytics.*
import async.*
import audio.*
import bandwidth.*
import camera.*
import com.google.android.gms.tasks.Tasks
import com.google.android.material.carousel.CarouselLayoutManager
import core.*
import frames.*
import futures.*
import lifecycle.*
import media.*
import messaging.*
import pipeline.*
import player.*
import playback.*
import scheduling.*
import screens.*
import session.*
import stream.*
import tasks.*
import ui.*
import watchers.*
import android.app.Application
import android.content.*
import android.os.*
import android.telephony.TelephonyManager
import android.view.MotionEvent
import java.lang.ref.WeakReference
import java.util.concurrent.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*

@RunWith(RobolectricTestRunner::class)
class TaskDispatcherTest {
    val ctx: Application = RuntimeEnvironment.getApplication()
    val ex = Executor { it.run() }
    val log = ArrayList<Any?>()
    val main get() = Handler(Looper.getMainLooper())
    fun d(t: Any?, tag: Int) = TaskDispatcher(t, tag).run()
    fun fails(t: Any?, tag: Int) = runCatching { d(t, tag) }.exceptionOrNull()
    fun player(h: Handler = main) = PlayerImpl(ctx, SessionState(ThreadHandler(h)))
    fun view(e: Int?) = HostView({ log += it }, { log += it }).apply { hoverExitPending = true; previousEvent = e?.let { MotionEvent.obtain(0, 0, it, 0f, 0f, 0) } }
    fun has(vararg v: Any?, f: () -> Unit) = f().also { assertEquals(v.toList(), log) }

    @Test fun t0() {
        val m = BandwidthEstimator(ctx, false).apply { streamCount = 1; sampleStartMs = 1000; sampleBytes = 500; totalBytes = 9; totalElapsedMs = 9 }
        val p = m.percentile.apply { samples += 1; sortOrder = 1; nextIndex = 3; totalWeight = 9 }
        m.listeners.add { b, e, r -> log.addAll(listOf(b, e, r)) }
        shadowOf(ctx.getSystemService(TelephonyManager::class.java)).setNetworkCountryIso("gb")
        ShadowSystemClock.advanceBy(4400, TimeUnit.MILLISECONDS)
        d(NetworkChangeNotice(WeakReference(MeterHolder(m))) { 2 }, 0)
        d(NetworkChangeNotice(WeakReference<Any>(null)) { 5 }, 0)
        log.addAll(listOf(m.networkType, m.countryCode, m.sampleStartMs, m.sampleBytes + m.totalBytes + m.totalElapsedMs, p.samples + p.sortOrder + p.nextIndex + p.totalWeight))
        has(500L, 3500, 6_000_000L, 2, "GB", 4500L, 0L, listOf(-1, 0, 0)) { assertEquals(6_000_000L, m.bitrateEstimate) }
    }

    @Test fun t1() = Completion().let { d(it, 1); assertTrue(it.isDone && it.get() == null) }

    @Test fun t2() = has(2) { d(ScreenPresenter { log += 2 }, 2) }

    @Test fun t3() {
        lateinit var s: RemoteStream
        s = RemoteStream(WorkQueue()) { log += s.state }
        d(StreamCallbacks(s), 3)
        val h = s.healthCheck!!
        d(StreamCallbacks(s), 3)
        log.add(listOf(s.healthCheck, h.kind, h.delayMs))
        has(StreamState.Open, StreamState.Open, listOf(h, TimerKind.HEALTH_CHECK_TIMEOUT, 10_000L)) {}
        assertEquals("(%x) Stream is open".format(System.identityHashCode(s)), ShadowLog.getLogsForTag("RemoteStream")[0].msg)
    }

    @Test fun t4() {
        val t = ConnectivityTracker(WorkQueue()) { log += it }
        t.transitionTo(1)
        d(t, 4)
        has(1, 3) { assertEquals(listOf(null, "Backend didn't respond within 10 seconds\n"), listOf(t.timeoutTask, "${t.logText}")) }
    }

    @Test fun t4WrongState() {
        val t = ConnectivityTracker(WorkQueue()) { log += it }
        t.transitionTo(1)
        t.state = 2
        assertEquals("Timer should be canceled if we transitioned to a different state.", fails(t, 4)!!.message)
        has(1) { assertTrue(t.timeoutTask == null && t.logText.isEmpty() && t.state == 2) }
    }

    @Test fun t5() {
        val o = CompletionOwner(Completer())
        val c = o.completer!!
        d(o, 5); d(o, 5)
        assertTrue(c.isDone && o.completer == null)
    }

    @Test fun t6() {
        val oom = OutOfMemoryError()
        val ise = IllegalStateException()
        val e = fails(oom, 6)!!
        assertTrue(e is OutOfMemoryError && e.cause === oom && e.message!!.contains("ran out of memory"))
        assertTrue(fails(ise, 6)!!.let { it.javaClass == RuntimeException::class.java && it.cause === ise })
    }

    @Test fun t7() {
        val q = WorkQueue()
        val r = q.schedule(TimerKind.HEALTH_CHECK_TIMEOUT, 60_000) { log += 7 }
        FutureTask { d(r, 7) }.also { q.enqueue(it) }.get()
        has(7) { assertNull(r.future) }
    }

    @Test fun t7CancelledOrOffQueue() {
        val q = WorkQueue()
        val r = q.schedule(TimerKind.HEALTH_CHECK_TIMEOUT, 60_000) { log += 7 }
        assertTrue(fails(r, 7) is IllegalStateException)
        r.cancel()
        has { FutureTask { d(r, 7) }.also { q.enqueue(it) }.get() }
    }

    @Test fun t8() {
        val q = RequestQueue { log += it }
        q.pendingTask = 1; q.pendingRequest = "r"; d(q, 8)
        q.pendingTask = 2; d(q, 8)
        has("r") { assertTrue(q.pendingTask == null && q.pendingRequest == null) }
    }

    @Test fun t9() = has(9) { d(Refresher { log += 9 }, 9) }

    @Test fun t10() = assertEquals(1, CarouselLayoutManager().also { d(it, 10) }.n0Calls)

    @Test fun t11() = view(MotionEvent.ACTION_HOVER_EXIT).let { d(it, 11); assertEquals(listOf(it.previousEvent, false), log + it.hoverExitPending) }

    @Test fun t11OtherEvent() {
        val v = view(MotionEvent.ACTION_DOWN)
        assertEquals("The ACTION_HOVER_EXIT event was not cleared.", fails(v, 11)!!.message)
        has { assertTrue(fails(view(null), 11) is NullPointerException && !v.hoverExitPending) }
    }

    @Test fun t12() = has(12, "AndroidOwner:outOfFrameExecutor") {
        d(FrameTask { log += 12 }, 12)
        log.addAll(ShadowTrace.getPreviousSections() + ShadowTrace.getCurrentSections())
    }

    @Test fun t13() = has(true, "check", false, "measureAndLayout", "checkForSemanticsChanges") {
        val s = SemanticsDelegate(view(null)) { log += "check" }
        s.checkScheduled = true
        d(s, 13)
        log.add(s.checkScheduled)
        log.addAll(ShadowTrace.getPreviousSections())
    }

    @Test fun t14() = has(14) { TaskDispatcher(MediaHost { log += 14 }, HostToken()).run() }

    @Test fun t15() = has(15) { d(PlaybackSession { log += 15 }, 15) }

    @Test fun t16() = has(16) {
        val s = Scheduler(TaskRunner { t, now -> if (now) t.run() })
        s.queue.add { log += 16 }
        d(s, 16)
    }

    @Test fun t17() {
        val boom = Exception()
        for (r in listOf<(Any?) -> Unit>({ log += it }, { throw boom })) d(FrameGraph(r, {}, ex), 17)
        has(PlatformUtil.defaultDisplay()) { assertSame(boom, ShadowLog.getLogsForTag("MultiInputVG")[0].throwable) }
    }

    @Test fun t18And19() = has("exec", "end", "exec", "item") {
        val rec = Executor { log += "exec"; it.run() }
        d(GraphRef(FrameGraph({}, { log += "end" }, rec)), 18)
        d(SinkTask(OutputSink(rec)) { log += "item" }, 19)
    }

    @Test fun t20() {
        val r = NoisyReceiver(NoisyReceiver.State(true), NoisyReceiver.Listener(player()), main)
        ctx.registerReceiver(r, IntentFilter(android.media.AudioManager.ACTION_AUDIO_BECOMING_NOISY), Context.RECEIVER_NOT_EXPORTED)
        d(ReceiverRegistration(ctx, r), 20)
        assertTrue(shadowOf(ctx).registeredReceivers.isEmpty())
    }

    @Test fun t21() {
        val p = player()
        for (on in listOf(true, false)) { p.playWhenReady = true; d(NoisyReceiver(NoisyReceiver.State(on), NoisyReceiver.Listener(p), main), 21); log += p.playWhenReady }
        has(false, true) { assertEquals(3, p.playWhenReadyReason) }
    }

    @Test fun t22() {
        val p = player()
        p.sessionState.listeners.add { log += it }
        d(p, 22)
        shadowOf(Looper.getMainLooper()).idle()
        has(p.sessionState.sessionId!!) {}
    }

    @Test fun t22DeadEventThread() {
        val t = HandlerThread("events").apply { start() }
        val p = player(Handler(t.looper))
        t.quit(); t.join()
        d(p, 22)
        assertTrue(p.sessionState.sessionId != null && ShadowLog.getLogsForTag("MessageQueue").isEmpty())
    }

    @Test fun t23() {
        val m = PendingMessage({ t, p -> log.addAll(listOf(t, p)) }, 7, "p")
        TaskDispatcher(PlayerCore(), m).run()
        has(7, "p") { assertTrue(m.blockUntilDelivered()) }
    }

    @Test fun t23ThrowingHandler() {
        val err = PlayerError("e", null)
        val m = PendingMessage({ _, _ -> throw err }, 1, null)
        assertSame(err, fails(m, 23)!!.cause)
        assertTrue(m.blockUntilDelivered() && ShadowLog.getLogs().any { it.throwable === err })
    }

    @Test fun t24() = has(1028, "s") {
        val c = EventCollector("s")
        c.listeners.add(object : EventCollector.Listener {
            override fun onEvent(session: Any?, eventId: Int) { log += eventId }
            override fun onPlayerReleased(session: Any?) { log += session }
        })
        d(c, 24)
        c.sendEvent("s", 1, EventCallback(29))
    }

    @Test fun t25() {
        val r = SinkRenderer()
        val w = AudioWatchdog(AudioWatchdog.Callback(r))
        for (us in listOf(299_999L, 300_000L)) { w.elapsedUs = us; d(w, 25); log += r.timedOut }
        has(false, true) { assertEquals(0L, w.elapsedUs) }
    }

    @Test fun t26() {
        val io = java.io.IOException()
        for (t in listOf(Tasks.forResult("tok"), Tasks.forException(io))) RefreshRequest(MessagingClient({ t }, ex), ex).let { d(it, 26); log += it.client.token; log += it.failure }
        has("tok", null, null, io) {}
    }

    @Test fun t27() {
        val tr = listOf(false, true).map { CaptureSession.Tracker(it).also { t -> d(ReferenceHolder(CameraRef(CaptureSession(t))), 27) } }
        d(ReferenceHolder(CameraRef(null)), 27)
        Thread { log += fails(ReferenceHolder(CameraRef(CaptureSession(tr[0]))), 27) }.apply { start(); join() }
        assertTrue(tr[0].pending && !tr[1].pending && log[0] is IllegalStateException)
    }

    @Test fun t28AndRetry() = has(6, 3, 2, 9) {
        for ((s, tag) in listOf(4 to 28, 3 to 28, 10 to 29, 9 to -1)) log += CameraUnit(s).also { d(if (tag == 28) StateWatcher(it) else RetryTask(it), tag) }.state
    }
}
