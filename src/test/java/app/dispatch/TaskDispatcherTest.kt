/*
 * Robolectric tests drive TaskDispatcher, built from a target object and an integer tag and then
 * run, and check that each tag does its work on the matching target type. Most tests build the
 * target, dispatch it through d or err on the test thread, and compare the effects gathered in log
 * through has. has runs its block before comparing, so values the block appends count too. Shadows
 * for the telephony service, logs, trace sections and loopers fake the environment and read back
 * what the dispatched code logged.
 */
package app.dispatch

import analytics.*
import async.*
import audio.*
import bandwidth.*
import camera.*
import com.google.android.gms.tasks.Tasks
import com.google.android.material.carousel.*
import core.*
import frames.*
import futures.*
import lifecycle.*
import media.*
import messaging.*
import pipeline.*
import player.*
import playback.PlaybackSession
import scheduling.*
import screens.*
import session.*
import stream.*
import tasks.*
import ui.*
import watchers.*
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
import org.robolectric.shadows.*

@RunWith(RobolectricTestRunner::class)
class TaskDispatcherTest {
    val ctx = RuntimeEnvironment.getApplication()
    // Runs each task at once on the calling thread, so work handed to it has finished before the
    // dispatch returns.
    val ex = Executor { it.run() }
    val log = ArrayList<Any?>()
    // A getter, so each use makes a new Handler on the main looper.
    val main get() = Handler(Looper.getMainLooper())
    // Builds and runs the dispatcher at once on the test thread; any throwable escapes to the
    // caller.
    fun d(t: Any?, tag: Int) = TaskDispatcher(t, tag).run()
    // Null when the dispatch returns normally, otherwise the throwable it raised.
    fun err(t: Any?, tag: Int) = runCatching { d(t, tag) }.exceptionOrNull()
    // The session state posts through the given handler; t22 passes one whose thread has already
    // quit.
    fun player(h: Handler = main) = PlayerImpl(ctx, SessionState(ThreadHandler(h)))
    fun noisy(on: Boolean, p: PlayerImpl) = NoisyReceiver(NoisyReceiver.State(on), NoisyReceiver.Listener(p), main)
    // Both callbacks append to log, and the view starts with a pending hover exit and a stored
    // previous MotionEvent with action e at time zero.
    fun view(e: Int) = HostView({ log += it }, { log += it }).apply { hoverExitPending = true; previousEvent = MotionEvent.obtain(0, 0, e, 0f, 0f, 0) }
    // Runs f before comparing, so the expected values must list everything f and the dispatch
    // appended, in order.
    fun has(vararg v: Any?, f: () -> Unit) { f(); assertEquals(v.toList(), log) }

    @Test fun t0() {
        // The sample window starts at 1000 ms with 500 bytes; the notice restarts it at 4500, and
        // the listener gets 500 bytes over 3500 ms, the gap from 1000.
        val m = BandwidthEstimator(ctx, false).apply { streamCount = 1; sampleStartMs = 1000; sampleBytes = 500; totalBytes = 9 }
        val p = m.percentile.apply { samples += 1; sortOrder = 1; nextIndex = 3; totalWeight = 9 }
        m.listeners.add { b, e, r -> log.addAll(listOf(b, e, r)) }
        // The estimator stores this shadowed country code upper-cased as GB.
        Shadows.shadowOf(ctx.getSystemService(TelephonyManager::class.java)).setNetworkCountryIso("gb")
        SystemClock.sleep(4400)
        d(NetworkChangeNotice(WeakReference(MeterHolder(m))) { 2 }, 0)
        // A cleared weak reference: this notice adds nothing to log and changes nothing asserted
        // below.
        d(NetworkChangeNotice(WeakReference<Any>(null)) { 5 }, 0)
        // After the reset, the byte counts and elapsed time sum to 0 and the percentile's samples
        // are emptied, so they add nothing; sortOrder goes to -1, and nextIndex and totalWeight go
        // to 0.
        has(500L, 3500, 6_000_000L) { assertEquals(listOf(2, "GB", 6_000_000L, 4500L, 0L, -1, 0, 0), listOf(m.networkType, m.countryCode,
            m.bitrateEstimate, m.sampleStartMs, m.sampleBytes + m.totalBytes + m.totalElapsedMs) + p.samples + p.sortOrder + p.nextIndex + p.totalWeight) }
    }

    // Tag 1 completes the Completion with a null result.
    @Test fun t1() = Completion().let { d(it, 1); assertTrue(it.isDone && it.get() == null) }
    @Test fun t2() = has(2) { d(ScreenPresenter { log += 2 }, 2) }

    @Test fun t3() {
        lateinit var s: RemoteStream
        s = RemoteStream(WorkQueue()) { log += s.state }
        d(StreamCallbacks(s), 3)
        val h = s.healthCheck!!
        // Dispatching the same stream again keeps the first health-check timer, and the callback
        // reports Open both times.
        d(StreamCallbacks(s), 3)
        has(StreamState.Open, StreamState.Open) { assertEquals(listOf(h, TimerKind.HEALTH_CHECK_TIMEOUT, 10_000L), listOf(s.healthCheck, h.kind, h.delayMs)) }
        // The log line starts with the stream's identity hash in hex.
        assertEquals("(%x) Stream is open".format(System.identityHashCode(s)), ShadowLog.getLogsForTag("RemoteStream")[0].msg)
    }

    @Test fun t4() {
        // Each tracker logs 1 as it moves to state 1, before any dispatch.
        val t = List(2) { ConnectivityTracker(WorkQueue()) { log += it }.apply { transitionTo(1) } }
        d(t[0], 4)
        // Out of state 1, tag 4 throws IllegalStateException; the tracker keeps state 2, no
        // timeout task and an empty log text.
        t[1].state = 2
        assertTrue(err(t[1], 4) is IllegalStateException)
        // Expected: the two 1s from setup, then 3 from t[0]'s dispatch, which also writes the
        // timeout text and leaves no timeout task.
        has(1, 1, 3, null, "Backend didn't respond within 10 seconds\n", null, "", 2) { t.forEach { log += it.timeoutTask; log += "${it.logText}" }; log += t[1].state }
    }

    @Test fun t5() {
        val o = CompletionOwner(Completer())
        val c = o.completer!!
        // The second dispatch finds completer already cleared and returns without throwing.
        d(o, 5); d(o, 5)
        assertTrue(c.isDone && o.completer == null)
    }

    // Tag 6 rethrows its target wrapped, with the original as cause: an Error in a new Error of
    // the same class, any other throwable in a RuntimeException.
    @Test fun t6() = listOf(OutOfMemoryError(), IllegalStateException()).forEach { e ->
        val f = err(e, 6)!!
        assertTrue(f.cause === e && f.javaClass == (if (e is Error) e else RuntimeException()).javaClass)
    }

    @Test fun t7() {
        val q = WorkQueue()
        val r = List(2) { i -> q.schedule(TimerKind.HEALTH_CHECK_TIMEOUT, 60_000) { log += i } }
        // From the test thread tag 7 throws, while the same timer dispatched inside a task on q
        // runs.
        assertTrue(err(r[0], 7) is IllegalStateException)
        // The cancelled timer does nothing when dispatched, so only 0 reaches log; the run also
        // clears r[0].future.
        r[1].cancel()
        FutureTask { r.forEach { d(it, 7) } }.also { q.enqueue(it) }.get()
        has(0) { assertNull(r[0].future) }
    }

    @Test fun t8() {
        val q = RequestQueue { log += it }
        // Only the first dispatch delivers a request; after both, pendingTask and pendingRequest
        // are null.
        q.pendingTask = 1; q.pendingRequest = "r"; d(q, 8)
        q.pendingTask = 2; d(q, 8)
        has("r") { assertTrue(q.pendingTask == null && q.pendingRequest == null) }
    }

    @Test fun t9() = has(9) { d(Refresher { log += 9 }, 9) }
    @Test fun t10() = assertEquals(1, CarouselLayoutManager().also { d(it, 10) }.n0Calls)

    @Test fun t11() {
        // A pending hover exit whose previous event is HOVER_EXIT is replayed, so its MotionEvent
        // goes to log.
        val v = view(MotionEvent.ACTION_HOVER_EXIT)
        d(v, 11)
        val w = view(MotionEvent.ACTION_DOWN)
        // Any other previous action throws, yet the pending flag is still cleared, as asserted
        // below.
        assertTrue(err(w, 11) is IllegalStateException)
        has(v.previousEvent) { assertFalse(v.hoverExitPending || w.hoverExitPending) }
    }

    // The callback runs inside a trace section with this name.
    @Test fun t12() = has(12, "AndroidOwner:outOfFrameExecutor") {
        d(FrameTask { log += 12 }, 12)
        log.addAll(ShadowTrace.getPreviousSections() + ShadowTrace.getCurrentSections())
    }

    // Tag 13 first yields true through the view's callback, then runs the check, then clears
    // checkScheduled.
    @Test fun t13() = has(true, "check", false) {
        val s = SemanticsDelegate(view(MotionEvent.ACTION_DOWN)) { log += "check" }
        s.checkScheduled = true
        d(s, 13)
        log += s.checkScheduled
    }

    // Constructor taking a HostToken instead of an integer tag.
    @Test fun t14() = has(14) { TaskDispatcher(MediaHost { log += 14 }, HostToken()).run() }
    @Test fun t15() = has(15) { d(PlaybackSession { log += 15 }, 15) }

    @Test fun t16() = has(16) {
        // The runner runs a task only when its flag is true, so the logged 16 shows the queued
        // task was run at once.
        val s = Scheduler(TaskRunner { t, now -> if (now) t.run() })
        s.queue.add { log += 16 }
        d(s, 16)
    }

    @Test fun t17() {
        val boom = Exception()
        // The first listener records the value it gets; the second throws, and the dispatch logs
        // this under MultiInputVG instead of rethrowing.
        for (r in listOf<(Any?) -> Unit>({ log += it }, { throw boom })) d(FrameGraph(r, {}, ex), 17)
        has(PlatformUtil.defaultDisplay()) { assertSame(boom, ShadowLog.getLogsForTag("MultiInputVG")[0].throwable) }
    }

    @Test fun t18t19() = has("exec", "end", "exec", "item") {
        // Both tags route their work through rec, so each callback follows an exec entry.
        val rec = Executor { log += "exec"; it.run() }
        d(GraphRef(FrameGraph({}, { log += "end" }, rec)), 18)
        d(SinkTask(OutputSink(rec)) { log += "item" }, 19)
    }

    @Test fun t20() {
        val r = noisy(true, player())
        ctx.registerReceiver(r, IntentFilter("android.media.AUDIO_BECOMING_NOISY"), Context.RECEIVER_NOT_EXPORTED)
        // Tag 20 unregisters the receiver registered above.
        d(ReceiverRegistration(ctx, r), 20)
        assertTrue(Shadows.shadowOf(ctx).registeredReceivers.isEmpty())
    }

    @Test fun t21() {
        val p = player()
        // With on true the dispatch turns playWhenReady off; with on false it leaves it true; the
        // final reason is 3.
        for (on in listOf(true, false)) { p.playWhenReady = true; d(noisy(on, p), 21); log += p.playWhenReady }
        has(false, true) { assertEquals(3, p.playWhenReadyReason) }
    }

    @Test fun t22() {
        // A handler whose thread has quit and been joined, so nothing posted to it can run.
        val dead = HandlerThread("e").run { start(); Handler(looper).also { quit(); join() } }
        val ps = listOf(player(), player(dead))
        ps.forEach { p -> p.sessionState.listeners.add { log += it }; d(p, 22) }
        ShadowLooper.idleMainLooper()
        // Only the main-looper player reports its session id, and the dead-handler player leaves
        // no MessageQueue log entry.
        has(ps[0].sessionState.sessionId) { assertTrue(ShadowLog.getLogsForTag("MessageQueue").isEmpty()) }
    }

    @Test fun t23() {
        val err = PlayerError("e", null)
        val m = PendingMessage({ t, p -> log.addAll(listOf(t, p)) }, 7, "p")
        val bad = PendingMessage({ _, _ -> throw err }, 1, null)
        val cancelled = PendingMessage(m.target, 8, "c").apply { cancel() }
        // The message itself is the second argument here; the cancelled one is never delivered.
        for (x in listOf(m, cancelled)) TaskDispatcher(PlayerCore(), x).run()
        // A throwing target surfaces as an exception whose cause is the PlayerError, and the
        // message still counts as delivered.
        assertSame(err, err(bad, 23)!!.cause)
        has(7, "p") { assertTrue(m.blockUntilDelivered() && !cancelled.blockUntilDelivered() && bad.blockUntilDelivered() && ShadowLog.getLogs().any { it.throwable === err }) }
    }

    @Test fun t24() = has("s", 1028) {
        val c = EventCollector("s")
        c.listeners.add(object : EventCollector.Listener { override fun onEvent(session: Any?, eventId: Int) { log += session; log += eventId } })
        // After tag 24, sendEvent reaches the listener with session s and event id 1028.
        d(c, 24)
        c.sendEvent("s", 1, EventCallback(29))
    }

    @Test fun t25() {
        val r = SinkRenderer()
        val w = AudioWatchdog(AudioWatchdog.Callback(r))
        // With 300000 µs elapsed, tag 25 marks the renderer timed out and resets elapsedUs to 0.
        w.elapsedUs = 300_000
        d(w, 25)
        assertTrue(r.timedOut && w.elapsedUs == 0L)
    }

    @Test fun t26() {
        val io = Exception()
        // A successful task stores the token and leaves failure null; a failed one leaves token
        // null and records the exception.
        for (t in listOf(Tasks.forResult("tok"), Tasks.forException(io))) RefreshRequest(MessagingClient({ t }, ex), ex).let { d(it, 26); log += it.client.token; log += it.failure }
        has("tok", null, null, io) {}
    }

    @Test fun t27() {
        // The trackers start with false and true; after dispatch the first is left pending and the
        // second is not.
        val tr = listOf(false, true).map { CaptureSession.Tracker(it) }
        val h = tr.map { ReferenceHolder(CameraRef(CaptureSession(it))).also { r -> d(r, 27) } }
        // A dispatch from another thread throws IllegalStateException, which is caught there and
        // stored in log.
        Thread { log += err(h[0], 27) }.apply { start(); join() }
        assertTrue(tr[0].pending && !tr[1].pending && log[0] is IllegalStateException)
    }

    @Test fun t28() = has(6, 3, 2, 9) {
        // Tag 28 wraps the unit in StateWatcher and other tags wrap it in RetryTask: 4 becomes 6,
        // 3 stays 3, 10 becomes 2 under tag 29, and 9 is unchanged under tag -1.
        for ((s, tag) in listOf(4 to 28, 3 to 28, 10 to 29, 9 to -1)) log += CameraUnit(s).also { d(if (tag == 28) StateWatcher(it) else RetryTask(it), tag) }.state
    }
}
