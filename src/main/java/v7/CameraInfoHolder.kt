/*
 * Wraps one untyped target object and reinterprets it according to the role the holder plays: a
 * device quirk list, a ContentInfo builder, a bitmap-load callback, a service request, an account
 * store, feature-group resolution over camera details, and others. Most methods start by casting
 * target to the type their role needs, so a method called on a holder built for another role fails
 * with a ClassCastException. The constructors and companion factories choose the target, and the
 * methods only read or mutate it. Apart from target, the only shared state is the companion's
 * instance singleton.
 */
package v7

import aemode.AeModes

import android.content.ClipData
import android.content.Context
import android.graphics.Bitmap
import android.hardware.camera2.CameraMetadata
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.ContentInfo

import androidx.camera.camera2.internal.compat.quirk.CaptureSessionOnClosedNotCalledQuirk
import androidx.camera.camera2.internal.compat.quirk.TorchFlashRequiredFor3aUpdateQuirk

import barcode.BarcodeEncoder

import bridge.Slot

import browsers.KnownBrowsers

import callbacks.ResultCallback

import camera.CameraUseCase
import camera.ConfigBuilder
import camera.MutableOptions
import camera.OptionsSnapshot
import camera.PreviewUseCase
import camera.SessionRequest
import camera.StillCapture

import cameracheck.CameraCheckException
import cameracheck.UseCaseTypes

import cameraimpl.CameraDetails
import cameraimpl.DeviceQuirk
import cameraimpl.LensFacingFilter
import cameraimpl.ObservableSource

import channel.Messenger

import channels.EventStreamChannel
import channels.MethodInvoker

import clock.SharedClock

import collectionutil.ListOps
import collectionutil.SetOps

import com.android.installreferrer.api.InstallReferrerStateListener
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.internal.n
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.common.util.concurrent.ListenableFuture
import com.google.zxing.common.BitMatrix

import configs.BuiltConfig

import contentcompat.PlatformContent

import contentinfo.ContentBuilder
import contentinfo.ContentPayload

import cues.CueTimeline

import ean.EanEncoder

import errors.InvalidBranchError

import feature.GroupFeature

import format.ColorSpec
import format.FormatBuilder
import format.MimeNormalizer
import format.TrackFormat

import formats.FormatNames

import functions.Mapping

import futures.AsyncTransform
import futures.FutureUtils

import handlers.EventHandler

import java.util.Collections
import java.util.EnumMap

import jobs.IndexedCallback
import jobs.IndexedTask

import org.json.JSONException

import parcels.ParcelWriter

import pigeon.PigeonCodec
import pigeon.StreamHandlerAdapter

import referrer.ReferrerClient

import render.PlaybackRenderer

import requests.RequestPayload

import resolution.ResolveResult
import resolution.Resolved
import resolution.Unresolved
import resolution.UseCaseConflict

import service.ServiceClient
import service.ServiceStub

import state.StateValues

import support.FeatureGroupChecker
import support.Logs
import support.NamedEvent

import transform.BitmapLoader
import transform.LoadError

import usecase.FeatureSet
import usecase.UseCaseKind

import util.Checks
import util.ContentInfoApi

import validation.Validate

// Shared holder whose target object depends on the role it is used in.
class CameraInfoHolder(@JvmField var target: Any?) : n, CueTimeline, ConfigBuilder, ContentBuilder, BarcodeEncoder, InstallReferrerStateListener, AsyncTransform, ResultCallback {
    /**
     * Leaves target null; getInstance assigns the account storage to it right after construction.
     */
    constructor() : this(null as Any?)

    /**
     * Reads a quirk from another holder whose target is a quirk list: kind 4 selects the
     * torch-flash quirk, any other kind the session-closed quirk; target stays null when the quirk
     * is absent, which shouldUseTorch treats as false.
     */
    public constructor(quirks: CameraInfoHolder, kind: Int) : this (
        when (kind) {
            4 -> quirks.findQuirk(TorchFlashRequiredFor3aUpdateQuirk::class.java) as TorchFlashRequiredFor3aUpdateQuirk?
            else -> quirks.findQuirk(CaptureSessionOnClosedNotCalledQuirk::class.java) as CaptureSessionOnClosedNotCalledQuirk?
        }
    )

    public fun findQuirk(quirkClass: Class<*>): DeviceQuirk? {
        // Target must be an ArrayList of DeviceQuirk; the scan runs in list order and returns the
        // first match.
        val target = this.target as ArrayList<DeviceQuirk>
        for (quirk in target) {
            // Exact class match: a subclass of quirkClass is not found here, unlike hasQuirkOfType
            // and filterQuirks which accept subclasses.
            if (quirk.javaClass == quirkClass) return quirk
        }
        return null
    }

    override fun getCues(time: Long): List<*>? {
        // Negative times get an empty list; any time at or after 0 gets the whole target list, so
        // all cues form one block starting at time 0.
        return if (time >= 0L) target as List<*>? else Collections.emptyList<Any>()
    }

    override fun getCaptureConfig(): MutableOptions? {
        return target as MutableOptions?
    }

    public override fun setExtras(bundle: Bundle?) {
        ContentInfoApi.setExtras(target as ContentInfo.Builder, bundle)
    }

    public override fun getEventTime(index: Int): Long {
        // There is exactly one event, at time 0, so any other index fails the argument check.
        Checks.checkArgument(index == 0)
        return 0L
    }

    public override fun getNextEventTimeIndex(time: Long): Int {
        // Example: time -5 gives index 0 (the event at 0 is still ahead); time 0 or 100 gives -1,
        // meaning no later event.
        return if (time < 0L) 0 else -1
    }

    public override fun build(): ContentPayload? {
        // Builds from the same builder the setters mutate, so setExtras, setFlags and
        // setContentUri must run before this to be included.
        return ContentPayload(PlatformContent((target as ContentInfo.Builder).build()))
    }

    public override fun setFlags(flags: Int) {
        ContentInfoApi.setFlags(target as ContentInfo.Builder, flags)
    }

    public override fun encodeUpcA(s: String?, i1: Int, enumMap: EnumMap<*, *>?): BitMatrix? {
        // Any format value other than 15 is rejected with its name in the message.
        if (i1 == 15) {
            // Prepends a zero so the EAN encoder in target can encode the UPC-A digits, e.g.
            // "12345678901" is passed on as "012345678901".
            return (target as EanEncoder).encode("0".plus(s), 8, enumMap)
        } else {
            throw IllegalArgumentException("Can only encode UPC-A, but got ".plus(FormatNames.nameOf(i1)))
        }
    }

    public override fun setContentUri(uri: Uri?) {
        ContentInfoApi.setUri(target as ContentInfo.Builder, uri)
    }

    public override fun getEventTimeCount(): Int
    = 1

    /**
     * Reports code 2000 with the cause attached; nothing is submitted to the executor on this
     * path.
     */
    public override fun onFailure(e: Throwable?) {
        (target as BitmapLoader).listener.onError(LoadError.create(2000, e))
    }

    public override fun onSuccess(o: Any?) {
        val bitmap = o as Bitmap
        val loader = target as BitmapLoader
        // Progress is set before the format is reported or the task is queued.
        loader.progress = 50
        val formatBuilder = FormatBuilder()
        // Example: a 640x480 bitmap yields a raw format of width 640 and height 480.
        formatBuilder.height = bitmap.height
        formatBuilder.width = bitmap.width
        formatBuilder.sampleMimeType = MimeNormalizer.normalize("image/raw")
        formatBuilder.colorInfo = ColorSpec.DEFAULT
        val rawFormat = TrackFormat(formatBuilder)
        val queuedFormat: TrackFormat
        // Bitmap.hasGainmap only exists on API 34+, so the SDK check must come first. Only the
        // submitted task gets the jpeg_r format; the listener is always told the raw format.
        if (loader.retainHdr && Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE && bitmap.hasGainmap()) {
            val hdrBuilder = rawFormat.buildUpon()
            hdrBuilder.sampleMimeType = MimeNormalizer.normalize("image/jpeg_r")
            queuedFormat = TrackFormat(hdrBuilder)
        } else {
            queuedFormat = rawFormat
        }
        // If reporting the format or submitting the task throws a RuntimeException, error 1000 is
        // reported instead; a throwing listener also means the task is never submitted.
        try {
            loader.listener.onTrackFormat(2, rawFormat)
            // The task receives this holder, the decoded bitmap and the format chosen above.
            loader.executor.submit(IndexedTask(this, bitmap, queuedFormat, 21))
        } catch (e1: RuntimeException) {
            loader.listener.onError(LoadError.create(1000, e1))
        }
    }

    public override fun onInstallReferrerSetupFinished(p0: Int) {
        ReferrerClient.onSetupFinished(target as ReferrerClient, p0)
    }

    public override fun accept(p0: Any?, p1: Any?) {
        val tVar = p1 as TaskCompletionSource<Any?>
        // p0 must be a ServiceClient whose service is a ServiceStub, and the target holds the
        // request to send.
        val a_ = (p0 as ServiceClient).getService() as ServiceStub
        val target = this.target as RequestPayload
        val parcel = a_.obtainData()
        ParcelWriter.writeTyped(parcel, target)
        try {
            // Sends transaction code 1 with flag 1 and no reply parcel.
            a_.remote.transact(1, parcel, null, 1)
        } finally {
            // Recycled even when transact throws, so the parcel is never leaked or reused.
            parcel.recycle()
        }
        // Completed only after transact returns; if it throws, the exception propagates and the
        // task is left unset.
        tVar.setResult(null)
    }

    public override fun apply(o: Any?): ListenableFuture<*> {
        // The mapping runs synchronously before the future is built, so an exception from
        // transform escapes apply instead of appearing in the future.
        return FutureUtils.immediate((target as Mapping).transform(o))
    }

    /**
     * Holds this holder's monitor and the storage's own lock, so a clear cannot interleave with
     * other users of that lock.
     */
    @Synchronized
    public fun clearStorage() {
        val storage = target as AccountStorage
        val reentrantLock = storage.lock
        reentrantLock.lock()
        try {
            storage.prefs.edit().clear().apply()
        } finally {
            reentrantLock.unlock()
        }
    }

    public fun hasQuirkOfType(quirkClass: Class<*>): Boolean {
        // Unlike findQuirk, subclasses match; the first match returns true, and an empty list
        // gives false.
        for (quirk in target as ArrayList<DeviceQuirk>) {
            if (quirkClass.isAssignableFrom(quirk.javaClass)) {
                return true
            }
        }
        return false
    }

    public override fun onInstallReferrerServiceDisconnected() {
        // Only logs; no reconnect is attempted here.
        Log.w("InstallReferrer", "Retry failed, service disconnected again.")
    }

    // Tries the remaining features with and then without optionalFeatures[index], by priority.
    public fun resolveFeatureGroup(request: SessionRequest, optionalFeatures: ArrayList<*>, index: Int, chosenFeatures: List<*>): ResolveResult? {
        // Base case: every optional feature has been kept or dropped, so the required features
        // plus the chosen ones are checked as one group.
        if (index >= optionalFeatures.size) {
            val set = SetOps.plus(request.features, chosenFeatures)
            Logs.debug(
                "DefaultFeatureGroupResolver",
                "getFeatureListResolvedByPriority: features = ".plus(set).plus(", useCases = ").plus(
                    request.useCases
                )
            )
            val details = target as CameraDetails?
            val featureSet = FeatureSet(set)
            // Each feature's own support check runs first, and the first unsupported one ends this
            // branch with Unresolved.
            for (feature in set) {
                val groupFeature = feature as GroupFeature
                if (!groupFeature.isSupported(request, details)) {
                    Logs.debug("CameraInfoInternal", groupFeature.toString().plus(" is not supported."))
                    return Unresolved.INSTANCE
                }
            }
            // Then the combined group is checked; either exception type means Unresolved, and any
            // other exception propagates out of the recursion.
            try {
                FeatureGroupChecker.check(details, request, featureSet)
            } catch (e: IllegalArgumentException) {
                Logs.warn("CameraInfoInternal", "CameraInfoInternal.isResolvedFeatureGroupSupported failed", e)
                return Unresolved.INSTANCE
            } catch (e: CameraCheckException) {
                Logs.warn("CameraInfoInternal", "CameraInfoInternal.isResolvedFeatureGroupSupported failed", e)
                return Unresolved.INSTANCE
            }
            return Resolved(FeatureSet(set))
        }
        // Earlier entries in the list win. Each call first tries keeping optionalFeatures[index], and drops it
        // only if no resolution exists with it. For [A, B] the order tried is {A,B}, {A}, {B}, {},
        // so up to 2^n checks run.
        val resolvedWith = resolveFeatureGroup(request, optionalFeatures, index + 1, ListOps.plus(chosenFeatures, optionalFeatures[index]))
        return if (resolvedWith is Resolved) resolvedWith else resolveFeatureGroup(request, optionalFeatures, index + 1, chosenFeatures)
    }

    public fun getCameraConfig(): BuiltConfig {
        // Wraps a snapshot taken from the current options in target.
        return BuiltConfig(OptionsSnapshot.from(target as MutableOptions))
    }

    public fun shouldUseTorch(): Boolean {
        // Null when the device lacks the quirk, which leaves useTorch false.
        val quirk = target as TorchFlashRequiredFor3aUpdateQuirk?
        var useTorch = false
        if (quirk != null) {
            val aeModes = quirk.a
            // Torch is used before API 28, or when resolving the external-flash AE mode yields a
            // different mode. Example: quirk present on API 26 gives true; on API 28 with the mode
            // resolving to itself gives false.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P ||
                AeModes.resolve(aeModes, CameraMetadata.CONTROL_AE_MODE_ON_EXTERNAL_FLASH) != CameraMetadata.CONTROL_AE_MODE_ON_EXTERNAL_FLASH) {
                useTorch = true
            }
        }
        Logs.debug("UseFlashModeTorchFor3aUpdate", "shouldUseFlashModeTorch: $useTorch")
        return useTorch
    }

    public fun updateLastSyncTime() {
        val l: Long
        val a = (target as PlaybackRenderer)
        // Reads enabled and timeUs under the clock's lock so both come from the same state.
        synchronized(SharedClock.LOCK) {
            if (SharedClock.enabled) {
                val val1 = SharedClock.timeUs

                l = val1
            } else {
                // With the clock disabled, -9223372036854775807 is stored instead of a time.
                l = -9223372036854775807L
            }
        }
        a.lastSyncTimeUs = l
        // Runs after the field is written, so the invalidation sees the new sync time.
        a.invalidate(true)
    }

    public fun dispatchEvent(event: NamedEvent) {
        // Two-level lookup: target is a Slot whose value is another holder whose target is the
        // MethodInvoker, so the slot's value must be filled before events are dispatched.
        val invokerHolder = (target as Slot).value as CameraInfoHolder
        val name = event.eventName()
        val payload = event.payload()
        (invokerHolder.target as MethodInvoker).send(name, payload, null)
    }

    public fun addLensFacing(lensFacing: Int) {
        // -1 is rejected; target must be the LinkedHashSet made for kind 8, which keeps filters in
        // insertion order.
        Validate.isTrue("The specified lens facing is invalid.", lensFacing != -1)
        (target as LinkedHashSet<Any?>).add(LensFacingFilter(lensFacing))
    }

    public fun applyPendingValue() {
        val a = target as StillCapture
        synchronized(a.pendingValue) {
            // getAndSet(null) consumes the pending value, so each value is applied at most once
            // even if this runs repeatedly.
            val andSet = a.pendingValue.getAndSet(null) as Int?
            if (andSet == null) {
                return
            }
            // Example: pending 2 with current 2 is consumed without a refresh; pending 3 with
            // current 2 triggers one.
            if (andSet != a.currentValue()) {
                a.refresh()
            }
        }
    }

    public fun filterQuirks(quirkClass: Class<*>): ArrayList<*> {
        // Collects every match, subclasses included, in list order; the result is empty when none
        // match.
        val arrayList = ArrayList<Any?>()
        for (quirk in target as ArrayList<DeviceQuirk>) {
            if (quirkClass.isAssignableFrom(quirk.javaClass)) {
                arrayList.add(quirk)
            }
        }
        return arrayList
    }

    /**
     * Target is a new ContentInfo builder for the setter methods and build.
     */
    public constructor(data: ClipData?, flags: Int) : this(ContentInfoApi.newBuilder(data, flags))

    /**
     * Stores the given set itself as target; the first Chrome package found fails require with
     * IllegalArgumentException.
     */
    constructor(packages: Set<String?>) : this(packages as Any?) {
        for (packageName in packages) {
            require(!KnownBrowsers.CHROME_PACKAGES.contains(packageName)) {
                "Packages must not contain any Chrome packages."
            }
        }
    }

    constructor(kind: Int) : this(getDefaultTarget(kind) as Any?)

    /**
     * Copies the list, so later changes to the caller's list do not reach the holder.
     */
    constructor(list: List<*>) : this(ArrayList<Any?>(list) as Any?)

    companion object {
        @JvmField
        var instance: CameraInfoHolder? = null

        // Kind 8 gives the set addLensFacing fills, 12 the encoder encodeUpcA uses, 20 a state
        // value, and any other kind (e.g. 6 from wrapWithCallbacks) new mutable options.
        private fun getDefaultTarget(kind: Int): Any? = when (kind) {
            8 -> LinkedHashSet<Any?>()
            12 -> EanEncoder(0)
            20 -> StateValues.of(false)
            else -> MutableOptions.create()
        }

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): CameraInfoHolder {
            val app = context.applicationContext
            return synchronized(CameraInfoHolder::class.java) {
                var instance = instance
                if (instance == null) {
                    instance = CameraInfoHolder()
                    val b_ = AccountStorage.getInstance(app)
                    instance.target = b_
                    // Prepared before the reads below.
                    b_.prepare()
                    val defaultAccountStr = b_.read("defaultGoogleSignInAccount")
                    if (!TextUtils.isEmpty(defaultAccountStr)) {
                        // Options are stored under a key derived from the default account's
                        // string, so they are read only when a default account exists.
                        val accountStr = b_.read(AccountStorage.keyFor("googleSignInOptions", defaultAccountStr))
                        if (accountStr != null) {
                            try {
                                // A JSONException while parsing is swallowed, so malformed stored
                                // options do not stop the instance from being created.
                                GoogleSignInOptions.o(accountStr)
                            } catch (e: JSONException) {
                            }
                        }
                    }
                    CameraInfoHolder.instance = instance
                }
                instance!!
            }
        }

        @JvmStatic
        fun createVideoEventChannel(messenger: Messenger, instanceName: String): CameraInfoHolder {
            val slot = Slot(19)
            val handler = EventHandler(slot, 20)
            // An empty instanceName uses the base channel name; otherwise the name is appended
            // after a dot, e.g. "main" gives "...videoEvents.main".
            val channelName = if (instanceName.length > 0) {
                "dev.flutter.pigeon.video_player_android.VideoEventChannel.videoEvents.".plus(instanceName)
            } else {
                "dev.flutter.pigeon.video_player_android.VideoEventChannel.videoEvents"
            }
            val streamHandler = StreamHandlerAdapter(handler)
            val eventChannel = EventStreamChannel(
                messenger, channelName,
                PigeonCodec.INSTANCE
            )
            eventChannel.setStreamHandler(streamHandler)
            // The returned holder wraps the same slot as the handler, which is what dispatchEvent
            // reads through.
            return CameraInfoHolder(slot)
        }

        @JvmStatic
        fun wrapWithCallbacks(source: ObservableSource): CameraInfoHolder {
            // Kind 6 falls to the default case, so the holder's target is new mutable options.
            val holder = CameraInfoHolder(6)
            // The observer is registered before the holder is returned, so it is attached by the
            // time callers see it.
            source.addObserver(IndexedCallback(6, holder, source))
            return holder
        }

        // Returns the use case kind the feature needs when the given use cases lack it.
        @JvmStatic
        fun resolveCaptureMode(feature: GroupFeature, list: List<CameraUseCase>): UseCaseConflict? {
            var hasImageCapture = false
            for (useCase in list) {
                if (useCase is StillCapture) {
                    hasImageCapture = true
                    break
                }
            }
            var hasPreviewOrVideo = false
            for (useCase in list) {
                if (useCase is PreviewUseCase || UseCaseTypes.isVideoCapture(useCase)) {
                    hasPreviewOrVideo = true
                    break
                }
            }
            // Scope ordinals 0 to 2 need a preview or video use case, ordinal 3 needs image
            // capture, and any other ordinal throws.
            val ordinal = feature.useCaseScope().ordinal
            var featureModeDescription: String?
            if (ordinal == 0 || ordinal == 1 || ordinal == 2) {
                featureModeDescription = UseCaseKind.PREVIEW.toString() + " or " + UseCaseKind.VIDEO_CAPTURE
                if (hasPreviewOrVideo) {
                    featureModeDescription = null
                }
            } else if (ordinal == 3) {
                featureModeDescription = UseCaseKind.IMAGE_CAPTURE.toString()
                if (hasImageCapture) {
                    featureModeDescription = null
                }
            } else {
                throw InvalidBranchError(14)
            }
            // Example: ordinal 3 with only a preview use case returns a conflict naming image
            // capture; adding a StillCapture returns null.
            if (featureModeDescription != null) {
                return UseCaseConflict(featureModeDescription, feature)
            }
            return null
        }

        @JvmStatic
        fun getQuirkNames(quirks: CameraInfoHolder): String {
            val arrayList = ArrayList<Any?>()
            for (quirk in quirks.target as ArrayList<DeviceQuirk>) {
                arrayList.add(quirk.javaClass.simpleName)
            }
            val sb = StringBuilder()
            // Example: quirks of classes A then B give "A | B"; an empty list gives "".
            arrayList.joinTo(sb, " | ")
            return sb.toString()
        }
    }
}
