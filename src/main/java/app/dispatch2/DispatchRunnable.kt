/*
 * Runs one queued piece of plugin, messaging, media or web-view work on whatever thread executes
 * it. Each instance holds three untyped slots and an integer kind, and run() picks a branch by
 * kind and casts the slots to the types that branch expects. The secondary constructors fix both
 * the kind and which argument goes into which slot, so a caller using them cannot pair a kind with
 * the wrong slot layout. The Firestore branches block on Tasks.await and report through a
 * ResultCallback. Other branches forward events to listeners, channels or live data.
 */
package app.dispatch2

import playback.PlayerAnalyticsOwner

import exporting.ExportErrorTask
import exporting.ExportFailure
import exporting.ExportSummary
import exporting.Exporter

import helpers.AppLifecycle
import helpers.PigeonConverters
import helpers.PigeonErrors

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.media.metrics.EditingEndedEvent
import android.media.metrics.EditingSession
import android.os.BaseBundle
import android.os.Bundle
import android.os.Parcel
import android.util.Log
import android.view.ActionMode
import android.webkit.ClientCertRequest
import android.webkit.WebResourceRequest
import android.webkit.WebView

import androidx.lifecycle.Observer

import listutil.ListFactory

import com.google.android.gms.internal.firebase_auth_api.x2_2
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.common.collect.ImmutableList
import com.google.common.util.concurrent.ListenableFuture

import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingBackgroundService

import java.io.OutputStream
import java.util.concurrent.Executor

import firestoreapi.FieldKey
import firestoreapi.PersistentCacheSettings
import firestoreapi.WriteOptions

/**
 * The slots are named second, first and third in constructor order, but each branch reads them in
 * its own order. For example, kind 1 reads the request from first and the app from second. Any
 * kind that is not 0 to 28 reaches the final else branch.
 */
class DispatchRunnable(
    val second: Any?,
    val first: Any?,
    val third: Any?,
    val kind: Int
) : Runnable {
    /**
     * Stores the app in second and the request in first, the layout that kind 1 reads, so the
     * document read branch runs.
     */
    constructor(request: DocumentRequest, app: FirestoreApp, result: ResultCallback) : this(app, request, result, 1)

    /**
     * Produces kind 20: the plugin goes in second, the method name in first and the arguments map
     * in third.
     */
    constructor(plugin: bridge.BridgePlugin, method: String, map: Map<*, *>) : this(plugin, method, map, 20)

    /**
     * Produces kind 27, which processes the event group on the host and settles the completer.
     */
    constructor(host: runtime.RuntimeHost, eventGroup: batching.EventGroup, completer: futures.Completer) : this(host, eventGroup, completer, 27)

    /**
     * The parameter order differs from the slot order. The key goes in first and the observer in
     * third, which is the layout kind 18 reads back.
     */
    constructor(items: ArrayList<*>, observer: Observer<Any?>, key: String) : this(items, key, observer, 18)

    /**
     * Used by kind 8. It sends the final map, closes the stream and then drops every registration
     * kept under the handler's identifier. The cancel and dispose calls run inside locks on the
     * maps they are removed from. The eventChannels and transactions maps are changed without a
     * lock.
     */
    private fun clearPending() {
        val handler = second as streams.ChannelStreamHandler
        val sink = first as channels.EventOutput
        // The map is sent before endOfStream, so it is the last event the sink receives.
        sink.success(third as HashMap<*, *>)
        sink.endOfStream()
        val identifier = handler.identifier
        val plugin = handler.owner.plugin
        plugin.eventChannels.remove(identifier)
        synchronized(plugin.streamHandlers) {
            // remove returns null when nothing is registered under the identifier, and the cancel
            // call is then skipped.
            val streamHandler = plugin.streamHandlers.remove(identifier) as channels.CancelableHandler?
            streamHandler?.onCancel(null)
        }
        synchronized(plugin.transactionHandlers) {
            // The same pattern applies here: a registered transaction handler is removed and
            // disposed, and a missing one is ignored.
            val transactionHandler = plugin.transactionHandlers.remove(identifier) as channels.Disposable?
            transactionHandler?.dispose()
        }
        plugin.transactions.remove(identifier)
    }

    /**
     * In most branches the casts come before the try block, so a slot of the wrong type throws
     * ClassCastException to whoever calls run, not to the result callback.
     */
    override fun run() {
        when (kind) {
            // Awaits the task built from indexConfiguration and reports success. Any exception,
            // including one raised while waiting, goes to failVoid.
            0 -> {
                val app = second as FirestoreApp
                val indexConfiguration = first as String
                val result = third as ResultCallback
                try {
                    Tasks.await(FirestorePlugin.getFirestore(app).i(indexConfiguration))
                    result.success()
                } catch (e: Exception) {
                    PigeonErrors.failVoid(result, e)
                }
            }

            // Reads one document. The request source is converted inside the try, so a conversion
            // error is also reported through the callback. The awaited snapshot is converted with
            // the requested server timestamp behaviour.
            1 -> {
                val request = first as DocumentRequest
                val app = second as FirestoreApp
                val result = third as ResultCallback
                try {
                    val source = PigeonConverters.toSource(request.source)
                    result.successWithValue(
                        PigeonConverters.toSnapshotData(
                            Tasks.await(FirestorePlugin.getFirestore(app).document(request.path).get(source)) as firestoreapi.Snapshot,
                            PigeonConverters.toTimestampBehavior(request.serverTimestampBehavior)
                        )
                    )
                } catch (e: Exception) {
                    // This branch returns a value, so it uses fail rather than failVoid.
                    PigeonErrors.fail(result, e)
                }
            }

            // Updates fields of one document. String keys become FieldKeys through FieldKey.of and
            // FieldKey keys are kept as they are. Any other key type throws, and failVoid reports
            // it.
            2 -> {
                val app = second as FirestoreApp
                val request = first as DocumentRequest
                val result = third as ResultCallback
                try {
                    val reference = FirestorePlugin.getFirestore(app).document(request.path)
                    // Null data throws NullPointerException here, which the catch below reports.
                    val data = request.data!! as Map<*, *>
                    val fields = HashMap<FieldKey, Any?>()
                    for (key in data.keys) {
                        if (key is String) {
                            fields[FieldKey.of(key)] = data[key]
                        } else {
                            if (key !is FieldKey) {
                                throw IllegalArgumentException("Invalid key type in update data. Supported types are String and FieldPath.")
                            }
                            fields[key] = data[key]
                        }
                    }
                    // update takes the first field and value as separate arguments and the rest as
                    // alternating field, value varargs. For {a:1, b:2, c:3} this gives firstField=a,
                    // firstValue=1 and moreFieldsAndValues=[b, 2, c, 3]. HashMap order decides
                    // which key comes first, and all pairs are applied either way. Empty data
                    // makes iterator().next() throw NoSuchElementException, which is reported
                    // through failVoid.
                    val firstField = fields.keys.iterator().next()
                    val firstValue = fields[firstField]
                    val moreFieldsAndValues = ArrayList<Any?>()
                    for (field in fields.keys) {
                        if (field != firstField) {
                            moreFieldsAndValues.add(field)
                            moreFieldsAndValues.add(fields[field])
                        }
                    }
                    // The extra pairs are spread into the varargs after the first field and value.
                    Tasks.await(reference.update(firstField, firstValue, *moreFieldsAndValues.toArray()))
                    result.success()
                } catch (e: Exception) {
                    PigeonErrors.failVoid(result, e)
                }
            }

            // Deletes the document at request.path and reports success after the delete task
            // finishes.
            3 -> {
                val app = second as FirestoreApp
                val request = first as DocumentRequest
                val result = third as ResultCallback
                try {
                    Tasks.await(FirestorePlugin.getFirestore(app).document(request.path).delete())
                    result.success()
                } catch (e: Exception) {
                    PigeonErrors.failVoid(result, e)
                }
            }

            // This branch has no try block, so an exception propagates out of run. When no
            // exception occurs, result.success is reached even if no index manager is available.
            4 -> {
                val app = second as FirestoreApp
                val action = first as IndexManagerAction
                val result = third as ResultCallback
                val firestore = FirestorePlugin.getFirestore(app)
                val clientProvider = firestore.k
                clientProvider.ensureConfigured()
                if (firestore.m_2 == null) {
                    val settings = firestore.j
                    val cacheSettings = settings.cacheSettings
                    // The condition is true when cacheSettings is a PersistentCacheSettings. It is
                    // also true when cacheSettings is null and persistenceEnabled is true. For
                    // example, null settings with persistenceEnabled=false give false, and no
                    // manager is created.
                    if ((if (cacheSettings != null) cacheSettings is PersistentCacheSettings else settings.persistenceEnabled) || cacheSettings is PersistentCacheSettings) {
                        val indexManager = indexing.IndexManagerRef(5)
                        indexManager.client = clientProvider
                        firestore.m_2 = indexManager
                    }
                }
                val indexManager = firestore.m_2
                if (indexManager != null) {
                    // Ordinal 0 turns auto indexing on and ordinal 1 turns it off. Ordinal 2
                    // checks that the client is not terminated and then enqueues a ClientTask.
                    // Each case locks the provider and ensures it is configured before touching
                    // its client.
                    when (action.ordinal) {
                        0 -> {
                            val provider = indexManager.client as clients.ClientProvider
                            synchronized(provider) {
                                provider.ensureConfigured()
                                (provider.client as core.CoreClient).setAutoIndexing(true)
                            }
                        }
                        1 -> {
                            val provider = indexManager.client as clients.ClientProvider
                            synchronized(provider) {
                                provider.ensureConfigured()
                                (provider.client as core.CoreClient).setAutoIndexing(false)
                            }
                        }
                        2 -> {
                            val provider = indexManager.client as clients.ClientProvider
                            synchronized(provider) {
                                provider.ensureConfigured()
                                val client = provider.client as core.CoreClient
                                client.verifyNotTerminated()
                                client.queue.enqueue(core.ClientTask(client, 3))
                            }
                        }
                    }
                } else {
                    // The missing manager is only logged, and the call still reports success
                    // below.
                    Log.d(
                        "FlutterFirestorePlugin",
                        "`PersistentCacheIndexManager` is not available."
                    )
                }

                result.success()
            }

            // Applies a list of writes as one batch. Operation type ordinal 1 adds an update, 2
            // adds a set and 3 adds a delete. Any other ordinal adds nothing to the batch.
            5 -> {
                val app = second as FirestoreApp
                val operations = first as List<WriteOperation>
                val result = third as ResultCallback
                try {
                    val firestore = FirestorePlugin.getFirestore(app)
                    firestore.k.ensureConfigured()
                    val batch = batching.BatchWriter(firestore)
                    val mutations = batch.mutations
                    val batchFirestore = batch.firestore
                    for (operation in operations) {
                        val type = operation.type!!
                        val path = operation.path!!
                        val reference = firestore.document(path)
                        val key = reference.key
                        val ordinal = type.ordinal
                        if (ordinal == 1) {
                            val data = operation.data!! as Map<*, *>
                            val fields = HashMap<FieldKey, Any?>()
                            // Unlike kind 2, keys that are neither String nor FieldKey are dropped
                            // silently here instead of failing.
                            for (fieldKey in data.keys) {
                                if (fieldKey is String) {
                                    fields[FieldKey.of(fieldKey)] = data[fieldKey]
                                } else if (fieldKey is FieldKey) {
                                    fields[fieldKey] = data[fieldKey]
                                }
                            }
                            // Empty update data throws NoSuchElementException at this point. The
                            // exception reaches failVoid before commit is called.
                            val firstField = fields.keys.iterator().next()
                            val firstValue = fields[firstField]
                            val moreFieldsAndValues = ArrayList<Any?>()
                            for (field in fields.keys) {
                                if (field != firstField) {
                                    moreFieldsAndValues.add(field)
                                    moreFieldsAndValues.add(fields[field])
                                }
                            }
                            // The parsed result supplies the data, mask and transforms that the
                            // patch mutation below uses.
                            val parsed = batchFirestore.h.parseUpdate(args.UpdateArgs.collect(firstField, firstValue, moreFieldsAndValues.toArray()))
                            batchFirestore.k(reference)
                            // Checked before each mutation is added, so nothing is appended to a
                            // batch that has already been committed.
                            batch.verifyNotCommitted()
                            // The patch carries a condition built with exists(true), while the
                            // delete below uses WriteCondition.NONE.
                            val condition = mutation.WriteCondition.exists(true)
                            mutations.add(
                                mutation.PatchOp(
                                    key, parsed.data, parsed.mask, condition, parsed.transforms
                                )
                            )
                        } else if (ordinal == 2) {
                            // A null options value throws here. Merge takes precedence over
                            // mergeFields, in the same order as kind 6.
                            val data = operation.data!! as Map<*, *>
                            val options = operation.options!!
                            val merge = options.merge
                            if (merge != null && merge) {
                                batch.set(reference, data, WriteOptions.MERGE)
                            } else {
                                val mergeFields = options.mergeFields
                                if (mergeFields != null) {
                                    batch.set(reference, data, WriteOptions.mergeFields(PigeonConverters.toFieldPaths(mergeFields)))
                                } else {
                                    batch.set(reference, data, WriteOptions.OVERWRITE)
                                }
                            }
                        } else if (ordinal == 3) {
                            batchFirestore.k(reference)
                            batch.verifyNotCommitted()
                            mutations.add(mutation.DeleteOp(key, mutation.WriteCondition.NONE))
                        }
                    }
                    // The batch is committed once, after all operations are added. An exception
                    // thrown while building the batch skips the commit.
                    Tasks.await(batch.commit())
                    result.success()
                } catch (e: Exception) {
                    PigeonErrors.failVoid(result, e)
                }
            }

            // Sets one document. merge=true gives MERGE. Otherwise a non-null mergeFields, such as
            // ["a"], gives a field-limited merge, and with both merge and mergeFields null the
            // document is overwritten.
            6 -> {
                val app = second as FirestoreApp
                val request = first as DocumentRequest
                val result = third as ResultCallback
                try {
                    val reference = FirestorePlugin.getFirestore(app).document(request.path)
                    val data = request.data!! as Map<*, *>
                    val merge = request.options.merge
                    val task: Task<*> = if (merge != null && merge) {
                        reference.set(data, WriteOptions.MERGE)
                    } else {
                        val mergeFields = request.options.mergeFields
                        if (mergeFields != null) reference.set(data, WriteOptions.mergeFields(PigeonConverters.toFieldPaths(mergeFields))) else reference.set(
                            data,
                            WriteOptions.OVERWRITE
                        )
                    }
                    Tasks.await(task)
                    result.success()
                } catch (e: Exception) {
                    PigeonErrors.failVoid(result, e)
                }
            }

            // Sends an error event with code firebase_firestore, the exception message and the
            // details map, then closes the stream.
            7 -> {
                val sink = second as channels.EventOutput
                val exception = first as firestoreapi.FirestoreError
                val details = third as HashMap<*, *>
                sink.error("firebase_firestore", exception.message, details)
                sink.endOfStream()
            }

            8 -> clearPending()

            // Logs the finished listener and drops its future from the monitor's pending
            // collection.
            9 -> {
                val monitor = second as requests.RequestMonitor
                val listener = first as requests.RequestListener
                val future = third as ListenableFuture<*>
                Log.d("RequestMonitor", "RequestListener $listener done $monitor")
                monitor.pending.remove(future)
            }

            // On successful validation, complete receives the values and a null error. An
            // SdkException produces null values and the exception. Other exception types propagate
            // out of run.
            10 -> {
                val handler = second as login.WebLoginHandler
                val request = first as login.LoginRequest
                val values = third as Bundle
                try {
                    handler.validate(request, values)
                    handler.complete(request, values, null)
                } catch (e: sdk.SdkException) {
                    handler.complete(request, null, e)
                }
            }

            // SdkServiceException is matched first, so it reports the request error's type,
            // message and code, with the code converted to a String. Other SdkExceptions report
            // only their message.
            11 -> {
                val handler = second as login.NativeLoginHandler
                val request = first as login.LoginRequest
                val values = third as Bundle
                try {
                    handler.validate(request, values)
                    handler.onSuccess(request, values)
                } catch (e: sdk.SdkServiceException) {
                    val error = e.requestError
                    handler.onFailure(request, error.errorType, error.errorMessage(), error.errorCode.toString())
                } catch (e: sdk.SdkException) {
                    handler.onFailure(request, null, e.message, null)
                }
            }

            // Delivers a received push message. pendingResult.finish sits in finally, so the
            // broadcast is finished even when saving or forwarding throws.
            12 -> {
                val message = second as messaging.PushMessage
                val context = first as Context
                val pendingResult = third as BroadcastReceiver.PendingResult
                try {
                    // The message is saved to the notification store only when it carries a
                    // notification.
                    if (message.getNotification() != null) {
                        notifications.NotificationStore.getInstance().save(message)
                    }
                    // In the foreground the message is posted to the shared live data, which is
                    // created on first use. Otherwise it is handed to the background service.
                    if (AppLifecycle.isInForeground(context)) {
                        if (livedata.MessageLiveData.instance == null) {
                            livedata.MessageLiveData.instance = livedata.MessageLiveData()
                        }
                        livedata.MessageLiveData.instance.postValue(message)
                    } else {
                        val intent = Intent(
                            context,
                            FlutterFirebaseMessagingBackgroundService::class.java
                        )
                        // The parcel is marshalled into a byte array for the intent extra and then
                        // recycled, once its bytes have been copied out.
                        val parcel = Parcel.obtain()
                        message.writeToParcel(parcel, 0)
                        intent.putExtra("notification", parcel.marshall())
                        parcel.recycle()
                        val data: BaseBundle = message.data
                        // google.original_priority is preferred and google.priority is the
                        // fallback. The flag passed on is true only when the chosen value equals
                        // "high", so a missing priority gives false.
                        var priority = data.getString("google.original_priority")
                        if (priority == null) {
                            priority = data.getString("google.priority")
                        }
                        FlutterFirebaseMessagingBackgroundService.d(
                            context,
                            intent,
                            "high" == priority
                        )
                    }
                } finally {
                    pendingResult.finish()
                }
            }

            // Runs the call and forwards its task's outcome to the completion source on the given
            // executor. A synchronous Exception from call is set directly. Any other Throwable is
            // wrapped in an IllegalStateException.
            13 -> {
                val call = second as calls.TaskCall
                val executor = first as Executor
                val completion = third as TaskCompletionSource<Any?>
                try {
                    (call.call() as Task<Any?>).continueWith(executor, livedata.CompletionForwarder(completion))
                } catch (e: Exception) {
                    completion.setException(e)
                } catch (th: Throwable) {
                    completion.setException(IllegalStateException("Unhandled throwable in callTask.", th))
                }
            }

            // Rebuilds the tracked media period queue from the builder's list. It then refreshes
            // the tracker's timelines from the player's current timeline.
            14 -> {
                val owner = second as PlayerAnalyticsOwner
                val listBuilder = first as ImmutableList.Builder<Any>
                val periodId = third as mediasource.PeriodId
                val collector = owner.analytics
                val periods = listBuilder.build()
                val tracker = collector.queueTracker
                val player = collector.player
                // The tracker keeps its own immutable copy of the built list.
                tracker.queue = ImmutableList.copyOf(periods)
                // playingPeriod and readingPeriod are updated only for a non-empty list. currentPeriod is
                // computed once and kept while non-null.
                if (!periods.isEmpty()) {
                    tracker.playingPeriod = periods.get(0) as mediasource.PeriodId
                    tracker.readingPeriod = periodId
                }
                if (tracker.currentPeriod == null) {
                    tracker.currentPeriod = com.google.crypto.tink.internal.m.f(
                        player,
                        tracker.queue,
                        tracker.playingPeriod as mediasource.PeriodId,
                        tracker.scratchPeriod
                    )
                }
                tracker.updateTimelines((player as player.PlayerImpl).getCurrentTimeline())
            }

            // Passes null as the result callback, so no reply from the invoked method is observed.
            15 -> {
                val source = second as playback.MethodCallSource
                val method = first as String
                val arguments = third
                (source.channel as channels.MethodInvoker).invokeMethod(method, arguments, null)
            }

            // Starts a floating action mode that wraps the callback and stores the mode on the
            // toolbar. When the view returns null, no mode exists and the session is closed
            // straight away.
            16 -> {
                val toolbar = second as textui.TextToolbar
                val callback = first as textui.ToolbarCallback
                val session = third as textui.ToolbarSession
                val mode = toolbar.view.startActionMode(textui.FloatingCallback(callback), ActionMode.TYPE_FLOATING)
                toolbar.actionMode = mode
                if (mode == null) session.close()
            }

            // The error is read from the second slot. A non-null error wins, and the items reach
            // onResult only when the error is null.
            17 -> {
                val relay = first as tracking.ResultRelay
                val items = third as List<*>
                val error = second as Throwable?
                if (error != null) {
                    relay.listener.onError(error)
                } else {
                    relay.listener.onResult(items)
                }
            }

            // Finds the first tracked item whose key equals key and removes the observer from its
            // live data, if it has any. An IllegalArgumentException raised in the lookup or
            // removal is swallowed.
            18 -> {
                val items = second as ArrayList<*>
                val observer = third as Observer<Any?>
                val key = first as String
                try {
                    var match: Any? = null
                    for (item in items) {
                        if ((item as tracking.TrackedItem).getKey() == key) {
                            match = item
                            break
                        }
                    }
                    val tracked = match as tracking.TrackedItem?
                    if (tracked != null) {
                        val liveData = tracked.getLiveData()
                        liveData?.removeObserver(observer)
                    }
                } catch (e: IllegalArgumentException) {
                }
            }

            // The completion result is set in finally, so it completes even if handle throws. The
            // exception from handle still propagates afterwards.
            19 -> {
                val handler = second as messaging.IntentHandler
                val intent = first as Intent
                val completion = third as TaskCompletionSource<Any?>
                try {
                    handler.handle(intent)
                } finally {
                    completion.setResult(null)
                }
            }

            // A null methodChannel throws UninitializedPropertyAccessException instead of invoking
            // the method.
            20 -> {
                val plugin = second as bridge.BridgePlugin
                val method = first as String
                val arguments = third as Map<*, *>
                (plugin.methodChannel
                    ?: throw UninitializedPropertyAccessException("lateinit property methodChannel has not been initialized")).invokeMethod(method, arguments, null)
            }

            // Forwards the bitmap and its frame info to the relay's listener.
            21->{
                val relay: frames.FrameRelay = second as frames.FrameRelay
                val bitmap: Bitmap = first as Bitmap
                val info: media.FrameInfo = third as media.FrameInfo
                (relay.listener as exporting.FrameListener).onFrame(bitmap, info)
            }

            // Handles an export failure. Error code 7003 with an exporter state from 1 to 6 resets
            // the exporter and restarts it without reporting anything. Any other combination
            // records the failure, notifies the listeners, reports metrics when available and
            // leaves state 0. For example, code 7003 with state 4 restarts the exporter, while
            // code 7003 with state 0 is reported as an error.
            22->{
                val task = second as ExportErrorTask
                val inputsBuilder = first as ImmutableList.Builder<Any>
                val failure = third as ExportFailure
                val ref = task.listenerRef
                // The inputs are built before the state check, and the restart path does not use
                // them.
                val inputs = inputsBuilder.build()
                val names = task.names
                val audioEncoderName = names.audio as String?
                val videoEncoderName = names.video as String?
                val exporter = ref.target as Exporter
                val resultBuilder = exporter.resultBuilder
                val errorCode = failure.errorCode
                if (errorCode == 7003) {
                    val state = exporter.state
                    val finishing = state == 5 || state == 6
                    if (finishing || state == 1 || state == 2 || state == 3 || state == 4) {
                        // The pending input and path are cleared and the result builder is reset
                        // before state 6 is set and the restart begins.
                        exporter.pendingInput = null
                        exporter.pendingPath = null
                        resultBuilder.reset()
                        resultBuilder.state = 6
                        Exporter.restart(exporter)
                        return
                    }
                }

                (resultBuilder.inputs as ImmutableList.Builder<Any>).addAll(inputs)
                // Encoder names are copied only when non-null, so any value the builder already
                // holds is otherwise kept.
                if (audioEncoderName != null) resultBuilder.audioEncoderName = audioEncoderName
                if (videoEncoderName != null) resultBuilder.videoEncoderName = videoEncoderName
                resultBuilder.failure = failure
                // Resources are released before the summary is built and the listeners hear about
                // the error.
                exporter.releaseResources()
                val summary: ExportSummary = resultBuilder.build()
                val listeners = exporter.listeners

                // The error event is queued and then delivered by the flush that follows.
                listeners.queueEvent(
                    -1,
                    ExportErrorEvent(exporter, summary, failure)
                )

                listeners.flushEvents()
                // Metrics are reported only when the exporter has them.
                if (exporter.hasMetrics()) {
                    val progressHolder = progress.ProgressHolder(
                        2,
                        '\u0000'
                    )
                    // Progress is used only when getProgress returns 2. Otherwise PROGRESS_PERCENT_UNKNOWN marks it
                    // absent and setProgress is skipped.
                    val progressPercent = if (exporter.getProgress(progressHolder) == 2) progressHolder.percent else EditingEndedEvent.PROGRESS_PERCENT_UNKNOWN
                    val reporter = exporter.metricsReporter
                    val session = reporter.session
                    val editingEvent = reporter.newEventBuilder(EditingEndedEvent.FINAL_STATE_ERROR).setErrorCode(exporting.MetricsReporter.ERROR_CODES.get(errorCode, 1))
                    if (progressPercent != EditingEndedEvent.PROGRESS_PERCENT_UNKNOWN) editing.EditingEvents.setProgress(editingEvent, progressPercent)
                    val inputInfos = exporting.MetricsReporter.inputInfos(summary.inputItems)
                    // One input info is added for each input item in the summary.
                    for (i in 0 until inputInfos.size) editing.EditingEvents.addInputInfo(
                        editingEvent,
                        inputInfos.get(i)
                    )
                    editing.EditingEvents.setOutputInfo(editingEvent, exporting.MetricsReporter.outputInfo(summary))
                    val event = editingEvent.build()
                    // The ended event is reported at most once. The flag is set only after a
                    // non-null editing session has received the event.
                    if (!session.reported) {
                        val editingSession: EditingSession? = session.editingSession
                        if (editingSession != null) {
                            editingSession.reportEditingEndedEvent(event)
                            session.reported = true
                        }
                    }
                    // A failure while closing the session is logged as a warning instead of
                    // thrown, so the state reset below still runs.
                    try {
                        util.Helpers.close(session)
                    } catch (e: Exception) {
                        common.Logger.warn(
                            "EditingMetricsCollector",
                            "error while closing the metrics reporter",
                            e
                        )
                    }
                }
                // Leaves the exporter in state 0 with no pending path after an error that was
                // reported.
                exporter.state = 0
                exporter.pendingPath = null
            }
            // Forwards a client certificate request to the Dart side. When the client is not in
            // the instance manager, only Helpers.error is called and nothing is sent. Otherwise
            // the client, web view and request go in that order over the named channel, and the
            // reply goes to a no-op result.
            23->{
                val client = second as webview.ClientHost
                val webView = first as WebView
                val request = third as ClientCertRequest
                val api = client.api
                val callback = callbacks.NoOpResult(21)
                val registrar = api.registrar
                if (!(registrar.instanceManager as webview.InstanceManager).contains(client)) {
                    util.Helpers.error("missing-instance-error",
                        "Callback to `WebViewClient.onReceivedClientCertRequest` failed because native instance was not in the instance manager.",
                        ""
                    )
                } else {
                    val messenger = registrar.messenger as channel.Messenger
                    val codec = registrar.getCodec()
                    x2_2(
                        messenger,
                        "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedClientCertRequest",
                        codec,
                        null,
                        20).a0(
                        ListFactory.of(client, webView, request),
                        webview.ReplyCallback(callback, 13))
                }
            }

            // Follows the same path as kind 23 for requestLoading, carrying the WebResourceRequest
            // instead.
            24->{
                val client = second as webview.ClientHost
                val webView = first as WebView
                val request = third as WebResourceRequest
                val api = client.api
                val callback = callbacks.NoOpResult(21)
                val registrar = api.registrar
                if (!(registrar.instanceManager as webview.InstanceManager).contains(client)) {
                    util.Helpers.error("missing-instance-error",
                        "Callback to `WebViewClient.requestLoading` failed because native instance was not in the instance manager.",
                        ""
                    )
                } else {
                    val messenger = registrar.messenger as channel.Messenger
                    val codec = registrar.getCodec()
                    x2_2(
                        messenger,
                        "dev.flutter.pigeon.webview_flutter_android.WebViewClient.requestLoading",
                        codec,
                        null,
                        20).a0(
                        ListFactory.of(client, webView, request),
                        webview.ReplyCallback(callback, 14))
                }
            }

            // Stores the session id on the linked state. A command with a non-null entry puts that
            // entry into the cache at the command's index and marks the controller for an update.
            // update is then called in every case.
            25->{
                val task = second as mediasession.SessionTask
                val sessionId = first as String
                val command = third as mediasession.SessionCommand
                val state = task.link.state as mediasession.SessionState
                val controller = state.controller
                state.sessionId = sessionId
                val entry = command.getEntry()
                if (entry != null) {
                    val sessionCore = controller.session
                    val index = command.getIndex()
                    sessionCore.cache.entries.put(index, entry)
                    controller.needsUpdate = true
                }
                controller.update()
            }
            // Writes the bytes to the writer's output stream and ignores any exception from the
            // write.
            26->{
                val writer = second as mediasession.StreamWriter
                val bytes = first as ByteArray
                try {
                    (writer.output as OutputStream).write(bytes)
                } catch (e: Exception) {
                }
            }
            // Settles the completer with null once the event group has been processed, or with the
            // RuntimeException the processing threw. Other throwables propagate out of run.
            27->{
                val host: runtime.RuntimeHost = second as runtime.RuntimeHost
                val eventGroup: batching.EventGroup = first as batching.EventGroup
                val completer = third as futures.Completer
                try {
                    host.processor.process(eventGroup)
                    completer.set(null)

                } catch (e: RuntimeException) {
                    completer.setException(e)
                }
            }
            // Runs exactly one of the two runnables, chosen by whether the host is active at that
            // moment.
            28->{
                val host: runtime.RuntimeHost = second as runtime.RuntimeHost
                val whenActive = first as Runnable
                val otherwise = third as Runnable
                if (host.active) {
                    whenActive.run()
                } else {
                    otherwise.run()
                }
            }
            else->{
                // Reached for kind 29 and above, and for negative kinds. It passes the entry and
                // its owner to the processor.
                val processor = second as exporting.EntryProcessor
                val entryOwner = first as runtime.RuntimeEntry
                val entry = third as Map.Entry<*, *>
                processor.process(entryOwner, entry)
            }
        }
    }
}
