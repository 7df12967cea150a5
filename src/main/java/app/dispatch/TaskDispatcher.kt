/*
 * Runs one of many small deferred actions through a single Runnable. An integer tag picks the
 * action, and a target object is what that action works on. `run()` switches on the tag, casts the
 * target to the type that branch expects, and performs one short step. Steps include resetting a
 * bandwidth estimate, opening a stream, firing a timeout, replaying an event, posting work to
 * another executor, or nudging a camera. The constructors only fill the two fields. The tag must
 * match the target's type, or `run()` throws `ClassCastException`.
 */
package app.dispatch

import core.ConnectivityTracker
import core.ReceiverRegistration
import core.StreamCallbacks

import session.ReferenceHolder
import session.Refresher
import session.RequestQueue

import media.EventCallback
import media.FrameGraph
import media.HostToken
import media.MediaHost
import media.MediaTask
import media.OutputSink
import media.Scheduler
import media.TaskRunner

import player.NoisyReceiver
import player.PendingMessage
import player.PlayerCore
import player.PlayerError
import player.PlayerImpl

import util.Checks
import util.DebugLog
import util.ThreadChecks

import analytics.EventCollector
import async.TimerKind
import async.WorkQueue
import audio.AudioWatchdog
import audio.SinkRenderer
import bandwidth.MeterHolder
import continuations.TokenContinuation
import frames.FrameTask
import lifecycle.CompletionOwner
import listeners.FailureHandler
import messaging.RefreshRequest
import pipeline.CaptureSession
import scheduling.GraphRef
import scheduling.ScheduledRunner
import screens.ScreenPresenter
import stream.RemoteStream
import stream.SinkTask
import stream.StreamState
import stream.StreamTask
import system.AudioManagers
import tasks.Completion
import text.CountryCodes
import ui.HostView
import ui.SemanticsDelegate
import watchers.RetryTask

import android.content.Context
import android.os.SystemClock
import android.os.Trace
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.view.MotionEvent

import com.google.android.material.carousel.CarouselLayoutManager

import java.util.Locale

import playback.PlaybackSession

import camera.CameraRef
import camera.CameraUnit
import camera.StateWatcher

class TaskDispatcher : Runnable {
    /**
     * Chooses the branch in `run()`. Any value outside 0..28 falls through to the RetryTask
     * branch.
     */
    @JvmField
    val tag: Int

    /**
     * Every branch casts this to a non-null type, so a null target makes `run()` throw.
     */
    @JvmField
    val target: Any?

    constructor(playerCore: PlayerCore, message: PendingMessage) {
        tag = 23
        target = message
    }

    /**
     * Only the host is kept. The token is not stored, and branch 14 reaches the host's controller
     * directly.
     */
    public constructor(owner: MediaHost, token: HostToken) {
        this.tag = 14
        this.target = owner
    }

    /**
     * The caller must pair each tag with a target of the type that branch casts to.
     */
    public constructor(target: Any?, tag: Int) {
        this.tag = tag
        this.target = target
    }

    public override fun run() {
        when (this.tag) {
            0 -> {
                val notice = this.target as NetworkChangeNotice
                // The reference may yield null, in which case the whole network-change handling is
                // skipped.
                val holder = notice.listenerRef.get() as MeterHolder?
                if (holder != null) {
                    val networkType = notice.observer.networkType()
                    val estimator = holder.meter
                    // The type check and the full reset below happen as one step with respect to
                    // any other code locking the same estimator.
                    synchronized(estimator) {
                        val previousType: Int = estimator.networkType
                        // Acts only when no type was recorded yet (0) or the meter resets on
                        // change. Even then, the type must differ or the country must still be
                        // unknown. Example: previous 2, new 2, country already set, so nothing
                        // happens.
                        if (previousType == 0 || estimator.resetOnNetworkChange) {
                            if (previousType != networkType || estimator.countryCode == null) {
                                estimator.networkType = networkType
                                // Types 0, 1 and 8 only record the new type. Every other type also
                                // rebuilds the estimate and clears the collected samples.
                                if (networkType != 1 && networkType != 0 && networkType != 8) {
                                    if (estimator.countryCode == null) {
                                        val context: Context? = estimator.context
                                        // The country is looked up once and then kept, because
                                        // later changes skip this block while `countryCode` is
                                        // non-null.
                                        var networkCountryIso: String? = null
                                        val telephonyManager: TelephonyManager? =
                                            context?.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
                                        if (telephonyManager != null) {
                                            networkCountryIso = telephonyManager.getNetworkCountryIso()
                                        }
                                        // Prefer the network's country, fall back to the default locale.
                                        val country = if (context == null || telephonyManager == null || TextUtils.isEmpty(networkCountryIso)) {
                                            CountryCodes.normalize(Locale.getDefault().getCountry())
                                        } else {
                                            CountryCodes.normalize(networkCountryIso)
                                        }
                                        estimator.countryCode = country
                                    }
                                    estimator.bitrateEstimate = estimator.initialEstimate(networkType)
                                    val elapsedRealtime = SystemClock.elapsedRealtime()
                                    val streamCount = estimator.streamCount
                                    // Elapsed time is counted only while `streamCount` is
                                    // positive, otherwise 0 is reported. Example: `sampleStartMs`
                                    // 1000 and now 4500 with one stream gives 3500. The Long is
                                    // truncated to Int.
                                    val sampleElapsedMs = (if (streamCount > 0) (elapsedRealtime - estimator.sampleStartMs) else 0L).toInt()
                                    // The unfinished sample is reported with the new estimate
                                    // before it is discarded.
                                    estimator.report(estimator.sampleBytes, sampleElapsedMs, estimator.bitrateEstimate)
                                    // A new sample window starts now. All totals and percentile
                                    // samples are dropped, so later estimates use only data
                                    // gathered after the change.
                                    estimator.sampleStartMs = elapsedRealtime
                                    estimator.sampleBytes = 0L
                                    estimator.totalBytes = 0L
                                    estimator.totalElapsedMs = 0L
                                    val percentileWindow = estimator.percentile
                                    percentileWindow.samples.clear()
                                    percentileWindow.sortOrder = -1
                                    percentileWindow.nextIndex = 0
                                    percentileWindow.totalWeight = 0
                                }
                            }
                        }
                    }
                }
            }

            1 -> {
                (this.target as Completion).complete(null)
            }

            2 -> {
                val owner = this.target as ScreenPresenter
                owner.refresh()

            }

            3 -> {
                val args = arrayOfNulls<Any>(1)
                val stream = (this.target as StreamCallbacks).stream as RemoteStream

                // Logs the stream's class name with its identity hash in hex, to tell instances
                // apart.
                val className = stream.javaClass.getSimpleName()
                args[0] = System.identityHashCode(stream)
                DebugLog.log(1, className, "(%x) Stream is open", args)
                // State becomes Open before the listener is told, so a listener that reads the
                // state sees Open.
                stream.state = StreamState.Open
                val listener = stream.listener
                listener.onOpen()
                // At most one health-check timer is kept. If one is already set, this branch
                // leaves it and schedules no second StreamTask.
                if (stream.healthCheck == null) {
                    stream.healthCheck = stream.queue.schedule(
                        TimerKind.HEALTH_CHECK_TIMEOUT,
                        RemoteStream.healthCheckDelayMs,
                        StreamTask(stream, 1)
                    )
                }

            }

            4 -> {
                val tracker = this.target as ConnectivityTracker


                // The handle is cleared first, since this timer has now fired. The check asserts
                // the tracker is still in state 1, because leaving that state is expected to
                // cancel the timer.
                tracker.timeoutTask = null
                Checks.isTrue(
                    "Timer should be canceled if we transitioned to a different state.",
                    tracker.state == 1
                )

                tracker.log("Backend didn't respond within 10 seconds\n")
                tracker.transitionTo(3)

            }

            5 -> {
                val owner = this.target as CompletionOwner
                val completer = owner.completer
                // Completes at most once. The completer is nulled after `set(null)`, so a second
                // run finds nothing to complete.
                if (completer != null) {
                    completer.set(null)
                    owner.completer = null
                }

            }

            6 -> {
                // Rethrows on the running thread. An `OutOfMemoryError` becomes a new
                // `OutOfMemoryError` with a fixed message and the original as cause, keeping the
                // error type. Anything else is wrapped in `RuntimeException`.
                val e = this.target as Throwable
                if (e is OutOfMemoryError) {
                    val oom =
                        OutOfMemoryError("Firestore (26.5.0) ran out of memory. Check your queries to make sure they are not loading an excessive amount of data.")
                    oom.initCause(e)
                    throw oom
                } else {
                    throw RuntimeException("Internal error in Cloud Firestore (26.5.0).", e)
                }
            }

            7 -> {
                val runner = this.target as ScheduledRunner
                val queue = runner.queue as WorkQueue
                // Fails unless called on the queue's own thread, before the runner is touched.
                queue.verifyThread()

                // A null future makes this a no-op. Otherwise `cancel()` comes before the task
                // runs here.
                if (runner.future != null) {
                    runner.cancel()
                    runner.task.run()
                }

            }

            8 -> {
                val requestQueue = this.target as RequestQueue
                // Under the lock, the task handle is cleared and at most one waiting request is
                // taken. It is nulled before `submit`, so it is submitted only once by this
                // branch.
                synchronized(requestQueue.lock) {
                    requestQueue.pendingTask = null
                    val pending = requestQueue.pendingRequest
                    if (pending != null) {
                        requestQueue.pendingRequest = null
                        requestQueue.submit(pending)
                    }
                }

            }

            9 -> {
                (this.target as Refresher).refresh()

            }

            10 -> {
                (this.target as CarouselLayoutManager).n0()

            }

            11 -> {
                val view = this.target as HostView
                // Clears the pending flag, then replays the stored event. A null `previousEvent`
                // throws through `!!`, and any action other than `ACTION_HOVER_EXIT` throws
                // `IllegalStateException`.
                view.hoverExitPending = false
                val previous = view.previousEvent
                val event = previous!!
                if (event.actionMasked != MotionEvent.ACTION_HOVER_EXIT) {
                    throw IllegalStateException("The ACTION_HOVER_EXIT event was not cleared.")
                }
                view.sendMotionEvent(event)

            }

            12 -> {
                val owner = this.target as FrameTask
                // `endSection` sits in `finally` so begin and end stay paired even if `invoke()`
                // throws.
                Trace.beginSection("AndroidOwner:outOfFrameExecutor")
                try {
                    owner.invoke()
                } finally {
                    Trace.endSection()
                }

            }

            13 -> {
                val delegate = this.target as SemanticsDelegate


                // Layout runs before the semantics check, each in its own trace section.
                Trace.beginSection("measureAndLayout")
                try {
                    delegate.view.measureAndLayout(true)
                } finally {
                    Trace.endSection()
                }


                Trace.beginSection("checkForSemanticsChanges")
                try {
                    delegate.checkForSemanticsChanges()
                } finally {
                    Trace.endSection()
                }


                // Reset only after both steps return. If either throws, `checkScheduled` stays
                // true.
                delegate.checkScheduled = false

            }

            14 -> {
                (this.target as MediaHost).controller.onReady()

            }

            15 -> {
                (this.target as PlaybackSession).update()

            }

            16 -> {
                val scheduler = this.target as Scheduler

                val runner = scheduler.runner as TaskRunner
                // Wraps the scheduler in a MediaTask with tag 6 and hands it to the runner rather
                // than running it here.
                val task = MediaTask(scheduler, 6)
                runner.execute(task, true)

            }

            17 -> {
                val graph = this.target as FrameGraph
                try {
                    // A failure to release is logged and swallowed, so this branch never throws
                    // for it.
                    val provider = graph.glObjectsProvider
                    provider.release(PlatformUtil.defaultDisplay())
                } catch (ex: Exception) {
                    PlatformUtil.logError("MultiInputVG", "Error releasing GlObjectsProvider", ex)
                }

            }

            18 -> {
                val ref = this.target as GraphRef
                val graph: FrameGraph = ref.graph as FrameGraph
                // The end task runs on the graph's executor, not on the thread running this
                // dispatcher.
                val endTask = graph.endTask
                graph.executor.execute(endTask)
            }

            19 -> {
                val owner = this.target as SinkTask

                val sink = owner.sink as OutputSink

                val item = owner.item
                // The item is forwarded to the sink's executor instead of running inline.
                sink.executor.execute(item)

            }

            20 -> {
                // Both the context and the receiver casts must hold for the unregister call to
                // happen.
                val owner = this.target as ReceiverRegistration
                (owner.context as Context).unregisterReceiver(owner.receiver as NoisyReceiver)

            }

            21 -> {
                val receiver = this.target as NoisyReceiver

                // The player is asked to update with (3, false) only while the receiver's state is
                // active.
                if (receiver.state.active) {
                    receiver.listener.player.updatePlayback(3, false)
                }

            }

            22 -> {
                val player = this.target as PlayerImpl

                val sessionState = player.sessionState
                val context = player.context
                // A fresh audio session id is stored first. The notifier is posted only if the
                // handler's looper thread is still alive; otherwise the id is kept but nobody is
                // told.
                sessionState.sessionId = AudioManagers.get(context).generateAudioSessionId()
                val sessionId = sessionState.sessionId
                val notifier = SessionIdNotifier(sessionState, sessionId, 0)
                val eventHandler = sessionState.eventHandler as ThreadHandler
                if (eventHandler.handler.getLooper().getThread().isAlive()) {
                    eventHandler.post(notifier)
                }

            }

            23 -> {
                val message = this.target as PendingMessage
                try {
                    // A message cancelled before this runs is not delivered.
                    if (synchronized(message) { message.isCanceled }) return
                    // `markProcessed(true)` sits in `finally`, so a message is marked processed
                    // even when its handler throws. A cancelled message returns before that. A
                    // `PlayerError` is logged and rethrown inside `RuntimeException`.
                    try {
                        message.target.handleMessage(message.type, message.payload)
                    } finally {
                        message.markProcessed(true)
                    }
                } catch (e: PlayerError) {
                    PlatformUtil.logError(
                        "ExoPlayerImplInternal",
                        "Unexpected error delivering message on external thread.",
                        e
                    )
                    throw RuntimeException(e)
                }

            }

            24 -> {
                val collector = this.target as EventCollector
                // Event 1028 is sent for the current session before the listener set is released.
                val session = collector.currentSession()
                collector.sendEvent(session, 1028, EventCallback(29))
                collector.listeners.release()

            }

            25 -> {
                val watchdog = this.target as AudioWatchdog

                val elapsed = watchdog.elapsedUs
                // Once `elapsedUs` reaches 300000, the renderer is flagged `timedOut` and the
                // counter restarts at 0. Example: 299999 changes nothing, 300000 flags it.
                if (elapsed >= 300000L) {
                    val renderer = (watchdog.callback.renderer as SinkRenderer)
                    renderer.timedOut = true
                    watchdog.elapsedUs = 0L
                }

            }

            26 -> {
                val request = this.target as RefreshRequest

                val client = request.client
                // Fetches a token, then chains TokenContinuation on the client's executor. The
                // failure handler is attached to the chained task and runs on the request's
                // executor.
                val tokenTask = client.tokenSource.fetch()
                val continuation = TokenContinuation(client, 29)
                val task = tokenTask.onSuccessTask(client.executor, continuation)

                val failureHandler = FailureHandler(request, 4)
                task.addOnFailureListener(request.executor, failureHandler)

            }

            27 -> {
                val cameraRef = (this.target as ReferenceHolder).ref as CameraRef
                val session = cameraRef.session as CaptureSession?
                if (session != null) {
                    val tracker = session.tracker

                    // Requires the main thread. `pending` is set only while the tracker is not
                    // done.
                    ThreadChecks.checkMainThread()
                    if (!tracker.done) {
                        tracker.pending = true
                    }
                }
            }

            28 -> {
                val watcher = this.target as StateWatcher

                // The camera is closed only in state 4 or 5; other states leave it alone.
                if (watcher.camera.state == 4 || watcher.camera.state == 5) {
                    val camera = watcher.camera
                    camera.close(false)
                }
            }

            else -> {
                // Reached for every tag outside 0..28, so the target must be a RetryTask. The
                // retry happens only when the camera is in state 10.
                val retryTask = this.target as RetryTask
                if ((retryTask.camera as CameraUnit).state == 10) {
                    val camera = retryTask.camera
                    camera.retry()
                }
            }
        }
    }
}
