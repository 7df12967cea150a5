package app.dispatch

import analytics.EventCollector
import async.*
import audio.*
import bandwidth.*
import camera.*
import com.google.android.gms.tasks.Tasks
import com.google.android.material.carousel.CarouselLayoutManager
import core.*
import frames.FrameTask
import futures.Completer
import lifecycle.CompletionOwner
import media.*
import messaging.*
import pipeline.CaptureSession
import player.*
import playback.PlaybackSession
import scheduling.GraphRef
import screens.ScreenPresenter
import session.*
import stream.*
import tasks.Completion
import ui.*
import watchers.RetryTask
import android.content.*
import android.media.AudioManager.ACTION_AUDIO_BECOMING_NOISY
import android.os.*
import android.telephony.TelephonyManager
import android.view.MotionEvent
import java.io.IOException
import java.lang.ref.WeakReference
import java.time.Duration
import java.util.concurrent.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*

@RunWith(RobolectricTestRunner::class)
class TaskDispatcherTest {
    private val ctx: Context = RuntimeEnvironment.getApplication()
    private val ex = Executor { it.run() }
    private val log = ArrayList<Any?>()
    private val main get() = Handler(Looper.getMainLooper())
    private fun d(t: Any?, tag: Int) = TaskDispatcher(t, tag).run()
    private fun fails(t: Any?, tag: Int) = runCatching { d(t, tag) }.exceptionOrNull()
    private fun onQueue(q: WorkQueue, f: () -> Unit) = FutureTask(f).also { q.enqueue(it) }.get()
    private fun player(h: Handler = main) = PlayerImpl(ctx, SessionState(ThreadHandler(h)))
    private fun ev(a: Int) = MotionEvent.obtain(0, 0, a, 0f, 0f, 0)

    @Test fun t0() {
        val m = BandwidthEstimator(ctx, false)
        m.streamCount = 1; m.sampleStartMs = 1000; m.sampleBytes = 500; m.totalBytes = 9; m.totalElapsedMs = 9
        val p = m.percentile
        p.samples.addAll(listOf(1, 2, 3)); p.sortOrder = 1; p.nextIndex = 3; p.totalWeight = 9
        m.listeners.add { b, e, r -> log.addAll(listOf(b, e, r)) }
        shadowOf(ctx.getSystemService(TelephonyManager::class.java)).setNetworkCountryIso("gb")
        ShadowSystemClock.advanceBy(Duration.ofMillis(4400))
        d(NetworkChangeNotice(WeakReference(MeterHolder(m))) { 2 }, 0)
        d(NetworkChangeNotice(WeakReference<Any>(null)) { 5 }, 0)
        assertEquals(listOf(500L, 3500, 6_000_000L, 2, "GB", 6_000_000L, 4500L, 0L, 0L, 0L, 0, -1, 0, 0), log + listOf(m.networkType,
            m.countryCode, m.bitrateEstimate, m.sampleStartMs, m.sampleBytes, m.totalBytes, m.totalElapsedMs, p.samples.size, p.sortOrder, p.nextIndex, p.totalWeight))
    }

    @Test fun t1() = Completion().let { d(it, 1); assertTrue(it.isDone && it.get() == null) }

    @Test fun t2() = d(ScreenPresenter { log += 2 }, 2).also { assertEquals(listOf(2), log) }

    @Test fun t3() {
        lateinit var s: RemoteStream
        s = RemoteStream(WorkQueue()) { log += s.state }
        d(StreamCallbacks(s), 3)
        val h = s.healthCheck!!
        d(StreamCallbacks(s), 3)
        assertEquals(listOf(StreamState.Open, StreamState.Open, h, TimerKind.HEALTH_CHECK_TIMEOUT, 10_000L), log + listOf(s.healthCheck, h.kind, h.delayMs))
        assertEquals("(%x) Stream is open".format(System.identityHashCode(s)), ShadowLog.getLogsForTag("RemoteStream")[0].msg)
        h.task.run()
        assertEquals(StreamState.Healthy, s.state)
    }

    @Test fun t4() {
        val t = ConnectivityTracker(WorkQueue()) { log += it }
        t.transitionTo(1)
        d(t, 4)
        assertEquals(listOf(1, 3, null, "Backend didn't respond within 10 seconds\n"), log + listOf(t.timeoutTask, "${t.logText}"))
    }

    @Test fun t4WrongState() {
        val t = ConnectivityTracker(WorkQueue()) {}
        t.transitionTo(1)
        t.state = 2
        assertEquals("Timer should be canceled if we transitioned to a different state.", fails(t, 4)!!.message)
        assertEquals(listOf(null, "", 2), listOf(t.timeoutTask, "${t.logText}", t.state))
    }

    @Test fun t5() {
        val c = Completer()
        val o = CompletionOwner(c)
        d(o, 5); d(o, 5)
        assertTrue(c.isDone && o.completer == null)
    }

    @Test fun t6() {
        val oom = OutOfMemoryError()
        val e = fails(oom, 6)!!
        assertTrue(e is OutOfMemoryError && e.cause === oom && e.message!!.contains("ran out of memory"))
        for (t in listOf(IllegalStateException(), StackOverflowError())) assertTrue(fails(t, 6)!!.let { it.javaClass == RuntimeException::class.java && it.cause === t })
    }

    @Test fun t7() {
        val q = WorkQueue()
        val r = q.schedule(TimerKind.HEALTH_CHECK_TIMEOUT, 60_000) { log += 7 }
        onQueue(q) { d(r, 7) }
        assertTrue(log == listOf(7) && r.future == null)
    }

    @Test fun t7CancelledOrOffQueue() {
        val q = WorkQueue()
        val r = q.schedule(TimerKind.HEALTH_CHECK_TIMEOUT, 60_000) { log += 7 }
        assertTrue(fails(r, 7) is IllegalStateException)
        r.cancel()
        onQueue(q) { d(r, 7) }
        assertTrue(log.isEmpty())
    }

    @Test fun t8() {
        val rq = RequestQueue { log += it }
        rq.pendingTask = 1; rq.pendingRequest = "r"; d(rq, 8)
        rq.pendingTask = 2; d(rq, 8)
        assertEquals(listOf("r", null, null), log + listOf(rq.pendingTask, rq.pendingRequest))
    }

    @Test fun t9() = d(Refresher { log += 9 }, 9).also { assertEquals(listOf(9), log) }

    @Test fun t10() = assertEquals(1, CarouselLayoutManager().also { d(it, 10) }.n0Calls)

    @Test fun t11() {
        val v = HostView({ log += it }, {})
        v.hoverExitPending = true; v.previousEvent = ev(MotionEvent.ACTION_HOVER_EXIT)
        d(v, 11)
        assertEquals(listOf(v.previousEvent, false), log + v.hoverExitPending)
    }

    @Test fun t11OtherEvent() {
        val v = HostView({ log += it }, {})
        v.hoverExitPending = true; v.previousEvent = ev(MotionEvent.ACTION_DOWN)
        assertEquals("The ACTION_HOVER_EXIT event was not cleared.", fails(v, 11)!!.message)
        v.previousEvent = null
        assertTrue(fails(v, 11) is NullPointerException && !v.hoverExitPending && log.isEmpty())
    }

    @Test fun t12() {
        d(FrameTask { log += 12 }, 12)
        assertEquals(listOf(12, "AndroidOwner:outOfFrameExecutor", 0), log + ShadowTrace.getPreviousSections() + ShadowTrace.getCurrentSections().size)
    }

    @Test fun t13() {
        val s = SemanticsDelegate(HostView({}, { log += it }), { log += "check" })
        s.checkScheduled = true
        d(s, 13)
        assertEquals(listOf(true, "check", false, "measureAndLayout", "checkForSemanticsChanges"), log + s.checkScheduled + ShadowTrace.getPreviousSections())
    }

    @Test fun t14() = TaskDispatcher(MediaHost { log += 14 }, HostToken()).run().also { assertEquals(listOf(14), log) }

    @Test fun t15() = d(PlaybackSession { log += 15 }, 15).also { assertEquals(listOf(15), log) }

    @Test fun t16() {
        val s = Scheduler(TaskRunner { t, now -> if (now) t.run() })
        s.queue.add(Runnable { log += 16 })
        d(s, 16)
        assertEquals(listOf(16), log)
    }

    @Test fun t17() {
        d(FrameGraph({ log += it }, {}, ex), 17)
        assertEquals(listOf(PlatformUtil.defaultDisplay()), log)
        val boom = Exception()
        d(FrameGraph({ throw boom }, {}, ex), 17)
        assertSame(boom, ShadowLog.getLogsForTag("MultiInputVG")[0].throwable)
    }

    @Test fun t18And19() {
        val rec = Executor { log += "exec"; it.run() }
        d(GraphRef(FrameGraph({}, { log += "end" }, rec)), 18)
        d(SinkTask(OutputSink(rec)) { log += "item" }, 19)
        assertEquals(listOf("exec", "end", "exec", "item"), log)
    }

    @Test fun t20() {
        val r = NoisyReceiver(NoisyReceiver.State(true), NoisyReceiver.Listener(player()), main)
        ctx.registerReceiver(r, IntentFilter(ACTION_AUDIO_BECOMING_NOISY), Context.RECEIVER_NOT_EXPORTED)
        d(ReceiverRegistration(ctx, r), 20)
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).registeredReceivers.none { it.broadcastReceiver === r })
        assertTrue(fails(ReceiverRegistration(ctx, r), 20) is IllegalArgumentException)
    }

    @Test fun t21() {
        val p = player()
        val st = NoisyReceiver.State(true)
        val r = NoisyReceiver(st, NoisyReceiver.Listener(p), main)
        p.playWhenReady = true; d(r, 21)
        assertEquals(listOf(false, 3), listOf(p.playWhenReady, p.playWhenReadyReason))
        st.active = false; p.playWhenReady = true; d(r, 21)
        assertTrue(p.playWhenReady)
    }

    @Test fun t22() {
        val p = player()
        p.sessionState.listeners.add { log += it }
        d(p, 22)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(p.sessionState.sessionId!!), log)
    }

    @Test fun t22DeadEventThread() {
        val t = HandlerThread("events").apply { start() }
        val p = player(Handler(t.looper))
        t.quit(); t.join()
        d(p, 22)
        assertNotNull(p.sessionState.sessionId)
    }

    @Test fun t23() {
        val m = PendingMessage({ t, p -> log.addAll(listOf(t, p)) }, 7, "p")
        TaskDispatcher(PlayerCore(), m).run()
        assertEquals(listOf(7, "p", true), log + m.blockUntilDelivered())
    }

    @Test fun t23ThrowingHandler() {
        val err = PlayerError("e", null)
        val m = PendingMessage({ _, _ -> throw err }, 1, null)
        assertSame(err, fails(m, 23)!!.cause)
        assertTrue(m.blockUntilDelivered() && ShadowLog.getLogs().any { it.throwable === err })
        val ise = IllegalStateException()
        assertSame(ise, fails(PendingMessage({ _, _ -> throw ise }, 1, null), 23))
    }

    @Test fun t24() {
        val c = EventCollector("s")
        c.listeners.add(object : EventCollector.Listener {
            override fun onEvent(session: Any?, eventId: Int) { log.addAll(listOf(session, eventId)) }
            override fun onPlayerReleased(session: Any?) { log += "released" }
        })
        d(c, 24)
        c.sendEvent("s", 1, EventCallback(29))
        assertEquals(listOf("s", 1028, "released"), log)
    }

    @Test fun t25() {
        val r = SinkRenderer()
        val w = AudioWatchdog(AudioWatchdog.Callback(r))
        w.elapsedUs = 299_999; d(w, 25)
        assertFalse(r.timedOut)
        w.elapsedUs = 300_000; d(w, 25)
        assertTrue(r.timedOut && w.elapsedUs == 0L)
    }

    @Test fun t26() {
        val ok = MessagingClient({ Tasks.forResult("tok") }, ex)
        d(RefreshRequest(ok, ex), 26)
        val io = IOException()
        val bad = MessagingClient({ Tasks.forException(io) }, ex)
        val rq = RefreshRequest(bad, ex)
        d(rq, 26)
        assertEquals(listOf("tok", null, io), listOf(ok.token, bad.token, rq.failure))
    }

    @Test fun t27() {
        val tr = CaptureSession.Tracker(false)
        val h = ReferenceHolder(CameraRef(CaptureSession(tr)))
        d(h, 27)
        val done = CaptureSession.Tracker(true)
        d(ReferenceHolder(CameraRef(CaptureSession(done))), 27)
        d(ReferenceHolder(CameraRef(null)), 27)
        Thread { log += fails(h, 27) }.apply { start(); join() }
        assertTrue(tr.pending && !done.pending && log[0] is IllegalStateException)
    }

    @Test fun t28AndRetry() {
        val states = listOf(4 to 28, 3 to 28, 10 to 29, 9 to -1).map { (s, tag) ->
            CameraUnit(s).also { d(if (tag == 28) StateWatcher(it) else RetryTask(it), tag) }.state
        }
        assertEquals(listOf(6, 3, 2, 9), states)
    }
}
