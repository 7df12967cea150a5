/*
 * Bundles many unrelated platform roles into one class, and an integer kind tag plus an untyped
 * target object decide which role an instance plays. Each constructor fixes kind and the concrete
 * type of target. Every method casts target to the type it needs, so a method only works on an
 * instance built by the matching constructor. Roles include labelling network transports, reading
 * a cached settings JSON file, lock-free load-state updates over a MutableStateFlow, a consent map
 * serialized by toString, Flutter method-channel handlers, barcode field accessors, stream-sharing
 * camera options and log-channel selection.
 */
package app.platform

import sensitive.ContentSensitivityHost

import errors.StateBranchError

import kotlinx.coroutines.flow.MutableStateFlow

import camera.CaptureKind
import camera.ConfigBuilder
import camera.MutableOptions
import camera.OptionsSnapshot
import camera.UseCaseSettings

import loadstate.DoneState
import loadstate.FailedState
import loadstate.IdleState
import loadstate.LoadState
import loadstate.RunningState

import mlcore.BarcodeParcel
import mlcore.LogUtils

import android.content.Context
import android.graphics.Point
import android.graphics.Rect
import android.media.MediaCodec
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.StatFs
import android.support.v4.media.MediaMetadataCompat
import android.util.Log
import android.view.MenuItem
import android.widget.TextView

import androidx.appcompat.widget.k0_2
import androidx.appcompat.widget.o_2

import upstream.StreamParser

import com.google.android.gms.common.api.internal.l_2
import com.google.android.gms.internal.firebase_auth_api.x2_2
import com.google.android.gms.location.LocationAvailability

import surface.RendererHost
import surface.RendererSlot

import encoder.EncoderErrorSink

import codec.CodecSession

import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.StringWriter
import java.util.EnumMap
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean

import app.core.AnalyticsRuntime
import app.core.CallbackRelay
import app.core.ConsentSource
import app.core.ConsentType
import app.core.LogAdapter
import app.core.LogChannel
import app.core.SensitiveContentChannel

import contact.NameEntry

import me.carda.awesome_notifications.core.completion_handlers.PermissionCompletionHandler

import org.json.JSONObject
import org.xmlpull.v1.XmlPullParserException
import org.xmlpull.v1.XmlPullParserFactory

import channel.CallHandler
import channel.CallResult
import channel.ChannelCall
import channel.KeyboardCodec
import channel.Messenger
import channel.MethodChannelLink
import channel.NavigationCodec
import channel.SystemCodec

import parsing.ParseFailure

import datasource.SourceInputStream

import text.StringJoin

import dart.DartChannelHost

import plugin.PluginBridge

import processtext.TextProcessor


import license.LicenseInfo

import values.LabeledText

import network.WirelessConfig

import records.DataRecord

import dates.DateValue

import barcodevalues.AddressValue
import barcodevalues.EmailValue
import barcodevalues.GeoValue
import barcodevalues.PhoneValue

import barcodesource.ScanSource

import inject.InstanceFactory
import inject.InstanceProvider

import storage.EventStore

import geo.LocationSession
import geo.StatusChecks

import bar.ToolbarBarHelper

import menu.MenuCallback
import menu.PanelMenu

import textview.TextViewHelper

import encoding.EncoderSettings
import encoding.JsonWriterContext

import recording.RecordingOutput

import common.CommonUtils

import futures.FutureResult

import io.flutter.embedding.engine.renderer.i_2

import sharing.StreamSharing
import sharing.StreamSharingConfig

import targets.TargetOptions

class PlatformDispatcher : StreamParser, l_2, PermissionCompletionHandler, ConfigBuilder, o_2, RendererHost, FutureResult, k0_2, MenuCallback, InstanceFactory, ScanSource, CallHandler {
    /**
     * Set once by the constructor; it records which concrete type target holds, and onMethodCall
     * and toString branch on it.
     */
    @JvmField
    val kind: Int
    /**
     * The single backing object for this instance's role. Each method casts it to the type its
     * constructor stored, so calling a method on an instance of another kind throws
     * ClassCastException. It stays null after the (Int, Boolean) and Messenger constructors.
     */
    @JvmField
    var target: Any? = null

    companion object {
        // 12 is NET_CAPABILITY_INTERNET; transports: 0 cellular, 1 wifi, 2 bluetooth, 3 ethernet, 4 vpn, 5 wifi aware.
        @JvmStatic
        fun connectivityTypes(capabilities: NetworkCapabilities?): ArrayList<String> {
            val list = ArrayList<String>()
            // Labels are appended in a fixed order, so a network with wifi and vpn transports
            // yields ["wifi", "vpn"]. Transports 1 and 5 share one check, so "wifi" appears at
            // most once.
            if (capabilities != null && capabilities.hasCapability(12)) {
                if (capabilities.hasTransport(1) || capabilities.hasTransport(5)) {
                    list.add("wifi")
                }
                if (capabilities.hasTransport(3)) {
                    list.add("ethernet")
                }
                if (capabilities.hasTransport(4)) {
                    list.add("vpn")
                }
                if (capabilities.hasTransport(0)) {
                    list.add("mobile")
                }
                if (capabilities.hasTransport(2)) {
                    list.add("bluetooth")
                }
                // Capability 12 is present but none of the five checked transports matched, so the
                // result is ["other"].
                if (list.isEmpty() && capabilities.hasCapability(12)) {
                    list.add("other")
                }
                if (list.isEmpty()) {
                    list.add("none")
                }
                return list
            }
            // Null capabilities, or capabilities without 12, give ["none"].
            list.add("none")
            return list
        }
    }

    /**
     * Sets only the tag: marker is not read and target stays null.
     */
    constructor(kind: Int, marker: Boolean) {
        this.kind = kind
    }

    /**
     * Valid only for kind 2, whose target is a MutableStateFlow seeded with IdleState.
     */
    @Suppress("UNCHECKED_CAST")
    fun currentState(): LoadState = (target as MutableStateFlow<Any?>).value as LoadState

    /**
     * Valid only for kind 6, whose target is a Bundle.
     */
    fun putString(key: String, value: String?) {
        val keyTypes = MediaMetadataCompat.c
        // A key listed in MediaMetadataCompat.c with any value other than 1 is rejected, while
        // unlisted keys are accepted. The value goes in through putCharSequence, so a null value
        // is stored as null.
        if (keyTypes.containsKey(key) && (keyTypes.get(key) as Int) != 1) {
            throw IllegalArgumentException(StringJoin.concat("The ", key, " key cannot be used to put a String"))
        }
        (this.target as Bundle).putCharSequence(key, value)
    }

    /**
     * Generic form: the caller supplies both the tag and a ready-made target, so it must pick a
     * target type that matches the methods it will call.
     */
    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    /**
     * Kind 13 points target at com.crashlytics.settings.json inside record.filesDir, and
     * readCachedSettings reads that file.
     */
    constructor(record: DataRecord) {
        this.kind = 13
        this.target = File(record.filesDir as File, "com.crashlytics.settings.json")
    }

    fun readCachedSettings(): JSONObject? {
        // Levels 3 and 2 are Log.DEBUG and Log.VERBOSE, so these messages appear only when that
        // level is enabled for the tag.
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Checking for cached settings...", null)
        }
        var fis: FileInputStream? = null
        try {
            var cachedSettingsFile = (target as File)
            // A missing file returns null before any stream is opened, so fis is still null when
            // the finally block runs.
            if (!cachedSettingsFile.exists()) {
                if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                    Log.v("FirebaseCrashlytics", "Settings file does not exist.", null)
                }
                return null
            }
            fis = FileInputStream(cachedSettingsFile)
            val cachedSettings = CommonUtils.streamToString(fis)
            // Any exception here, such as an unreadable file or text that is not valid JSON, is
            // logged by the catch and ends at the return null below.
            return JSONObject(cachedSettings)
        } catch (e: Exception) {
            Log.e("FirebaseCrashlytics", "Failed to fetch cached settings", e)
        } finally {
            val dataCloseErrorMessage = "Error while closing settings cache file."
            CommonUtils.closeOrLog(fis, dataCloseErrorMessage)
        }
        return null
    }

    // Replaces the current state unless it is finished or failed, or is running with an equal or higher priority.
    @Suppress("UNCHECKED_CAST")
    fun updateState(newState: LoadState) {
        // Lock-free update: read the value, decide, then compareAndSet. The loop retries only when
        // another thread changed the value between the read and the swap.
        val state = target as MutableStateFlow<Any?>
        var current: Any?
        var next: LoadState
        do {
            current = state.value
            next = current as LoadState
            // DoneState and IdleState skip the checks and reach the assignment, so newState always
            // replaces them.
            if (next !is DoneState && next != IdleState.INSTANCE) {
                if (next !is RunningState) {
                    if (next !is FailedState) {
                        // Any other LoadState subtype is treated as an impossible branch and
                        // throws StateBranchError(14).
                        throw StateBranchError(14)
                    }
                    // In a do-while, continue jumps to the condition with next still equal to
                    // current. compareAndSet(current, current) then succeeds and the loop exits,
                    // leaving a FailedState unchanged.
                    continue
                }
                // A running state takes the same exit path. With a current priority of 5, a
                // newState of priority 5 or lower is dropped, and only 6 or higher replaces it.
                if (newState.priority <= next.priority) {
                    continue
                }
            }
            next = newState
        } while (!state.compareAndSet(current, next))
    }

    @Throws(IOException::class)
    override fun parseXml(uri: Uri, inputStream: SourceInputStream): Any {
        try {
            // Needs the XmlPullParserFactory that the else branch of the kind(Int) constructor
            // stores; a new parser is made per call. A null encoding lets the parser detect it
            // from the stream.
            val xmlPullParser = (target as XmlPullParserFactory).newPullParser()
            xmlPullParser.setInput(inputStream, null)
            return ManifestElementParser(uri.toString()).parse(xmlPullParser) as StreamManifest
        } catch (e1: XmlPullParserException) {
            // Only XML syntax errors become ParseFailure.malformed; IOException from the stream
            // propagates as declared.
            throw ParseFailure.malformed(null, e1)
        }
    }

    @Suppress("UNCHECKED_CAST")
    constructor(consents: EnumMap<ConsentType, ConsentSource>) {
        this.kind = 17
        // putAll copies the entries into a fresh EnumMap, so later setConsent calls change only
        // this instance's map and not the caller's.
        val tempConsents = EnumMap<ConsentType, ConsentSource>(ConsentType::class.java)
        this.target = tempConsents
        tempConsents.putAll(consents)
    }

    constructor(executor: DartChannelHost, kind: Int) {
        this.kind = kind
        // Kind 28 builds the "flutter/system" object. Any other kind builds the navigation method
        // channel and attaches a CallbackRelay(10), which then receives incoming navigation calls.
        when (kind) {
            28 -> target = x2_2(executor, "flutter/system", SystemCodec.INSTANCE, null, 20)
            else -> {
                val handler = CallbackRelay(10)
                val navigationChannel = MethodChannelLink(executor, "flutter/navigation", NavigationCodec.INSTANCE, null)
                target = navigationChannel
                navigationChannel.setCallHandler(handler)
            }
        }
    }

    constructor(outputOptions: RecordingOutput) {
        // Kind 10 keeps the output options that getAvailableBytes reads.
        this.kind = 10
        this.target = outputOptions
    }

    constructor(enabled: Boolean) {
        this.kind = 9
        this.target = AtomicBoolean(enabled)
    }

    constructor(messenger: Messenger) {
        this.kind = 24
        // A PluginBridge wrapping this instance becomes the keyboard channel's call handler, while
        // target is left null for kind 24.
        val bridge = PluginBridge(this)
        MethodChannelLink(messenger, "flutter/keyboard", KeyboardCodec.INSTANCE, null).setCallHandler(bridge)
    }

    constructor(options: MutableOptions) {
        this.kind = 5
        this.target = options
        val targetClassKey = TargetOptions.TARGET_CLASS
        val configuredClass = options.retrieve(targetClassKey, null) as Class<*>?
        if (configuredClass != null && configuredClass != StreamSharing::class.java) {
            throw IllegalArgumentException("Invalid target class configuration for $this: $configuredClass")
        }
        val captureKind = CaptureKind.STREAM_SHARING
        // Capture type and target class are always overwritten. The target name is filled in only
        // when absent: the StreamSharing canonical name, a dash and a random UUID, so each unnamed
        // config gets a distinct name.
        options.insert(UseCaseSettings.CAPTURE_TYPE, captureKind)
        options.insert(targetClassKey, StreamSharing::class.java)
        val targetNameKey = TargetOptions.TARGET_NAME
        if (options.retrieve(targetNameKey, null) == null) {
            options.insert(targetNameKey, StreamSharing::class.java.canonicalName + "-" + UUID.randomUUID())
        }
    }

    constructor(kind: Int) {
        this.kind = kind
        // Picks the target by kind. Kind 2 gets a MutableStateFlow starting at IdleState, 6 an
        // empty Bundle for putString, 17 an empty consent EnumMap, and every other kind an
        // XmlPullParserFactory for parseXml.
        when (kind) {
            2 -> target = MutableStateFlow(IdleState.INSTANCE)
            6 -> target = Bundle()
            17 -> target = EnumMap<ConsentType, ConsentSource>(ConsentType::class.java)
            else -> try {
                target = XmlPullParserFactory.newInstance()
            } catch (e1: XmlPullParserException) {
                // A factory creation failure is rethrown unchecked, so this constructor declares
                // no checked exception.
                throw RuntimeException("Couldn't create XmlPullParserFactory instance", e1)
            }
        }
    }

    constructor(view: TextView) {
        this.kind = 12
        this.target = TextViewHelper(view)
    }

    /**
     * Passes the permission list unchanged, null included, as the success result of the CallResult
     * held in target.
     */
    override fun handle(permissions: List<String>?): Unit = (target as CallResult).success(permissions)

    @Suppress("UNCHECKED_CAST")
    fun setConsentValue(type: ConsentType, value: Int): Unit {
        // Maps numeric codes to sources: 30 to INITIALIZATION, -30 to TCF and -10 to MANIFEST.
        // Both -20 and 0 map to API, and any other value, such as 5, maps to UNSET.
        val consentValue = when (value) {
            30 -> ConsentSource.INITIALIZATION
            -30 -> ConsentSource.TCF
            -20 -> ConsentSource.API
            -10 -> ConsentSource.MANIFEST
            0 -> ConsentSource.API
            else -> ConsentSource.UNSET
        }
        (target as EnumMap<ConsentType, ConsentSource>).put(type, consentValue)
    }

    @Suppress("UNCHECKED_CAST")
    fun setConsent(type: ConsentType, consent: ConsentSource): Unit { (target as EnumMap<ConsentType, ConsentSource>).put(type, consent) }

    @Suppress("UNCHECKED_CAST")
    override fun toString(): String =
        when (kind) {
            17 ->  {
                // Output is "1" followed by one code per ConsentType in declaration order, using
                // UNSET's code for types never set. Its length is therefore one plus the total
                // length of those codes.
                val b = StringBuilder("1")
                val all = ConsentType.values()
                for (model in all) {
                    val state = (target as EnumMap<ConsentType, ConsentSource>)[model] ?: ConsentSource.UNSET
                    b.append(state.code)
                }
                b.toString()
            }
            else -> super.toString()
        }

    override fun l(listener: Any?): Unit {
        val client = listener as LocationSession
        val callback = target as LocationAvailability
        synchronized(client) {
            // Holds the session's monitor, so this check and the error report do not interleave
            // with other code locking the same session. Error 3 is reported only when callback.d
            // is 1000 or more and StatusChecks says the status is not active. A missing error
            // callback skips the report.
            if (!(callback.d < 1000) && !StatusChecks.isActive(client.status)) {
                val f = client.host.errorCallback
                if (f != null) {
                    f.onError(3)
                }
            }
        }
    }

    override fun getConfig(): MutableOptions { return target as MutableOptions }

    /**
     * onSuccess and m do nothing.
     */
    override fun onSuccess(result: Any?): Unit { }

    override fun m(): Unit { }

    /**
     * Both renderer methods write to the RendererSlot target; detaching sets it back to null.
     */
    override fun attachRenderer(view: i_2?): Unit { (target as RendererSlot).renderer = view }

    override fun detachRenderer(): Unit { (target as RendererSlot).renderer = null }

    /**
     * Always returns false, leaving item selection unhandled here.
     */
    override fun onMenuItemSelected(menu: PanelMenu?, item: MenuItem?): Boolean = false

    // 108 is the feature id of the support action bar panel.
    override fun onMenuChanged(menu: PanelMenu): Unit {
        (target as ToolbarBarHelper).windowCallback.run { if ((target as ToolbarBarHelper).decor.toolbar.isOverflowMenuShowing()) onPanelClosed(108, menu) else{ if (onPreparePanel(0, null, menu)) onMenuOpened(108, menu) } }
    }

    fun getAvailableBytes(): Long {
        try {
            // If target is not a RecordingOutput, this cast throws ClassCastException, a
            // RuntimeException, which the catch below handles.
            val options = target as RecordingOutput

            return when (options) {
                is RecordingOutput -> {
                    val outputSpec = options.outputSpec

                    val file = outputSpec.file
                    // Free space is measured on the output file's parent directory. A file with no
                    // parent fails checkNotNull with IllegalStateException, which is also caught
                    // below.
                    val parentDir = checkNotNull(file.parentFile).path

                    val stat = StatFs(parentDir)
                    stat.availableBytes
                }

                else -> throw AssertionError("Unknown OutputOptions: $options")
            }
        } catch (e: RuntimeException) {
            LogUtils.logWarning("OutputStorageImpl", "Fail to access the available bytes.", e)
        }

        // Any caught failure yields Long.MAX_VALUE rather than zero or an exception.
        return Long.MAX_VALUE
    }

    override fun get(): Any {
        // Builds a new EventStore on every call, using the context the provider returns.
        val context = (target as InstanceProvider).get() as Context
        return EventStore(
            EventStore.SCHEMA_VERSION,
            context,
            "com.google.android.datatransport.events"
        )
    }

    /**
     * Builds the use-case config from a snapshot of the options held since the MutableOptions
     * constructor, so it includes the capture type, target class and name written there.
     */
    override fun buildConfig(): UseCaseSettings? =
        StreamSharingConfig(
            OptionsSnapshot
                .from(
                    target as MutableOptions
                )
        )

    override fun getRawValue(): String? {
        return (target as BarcodeParcel).rawValue
    }

    override fun getValueType(): Int {
        return (target as BarcodeParcel).valueType
    }

    override fun getCornerPoints(): Array<Point>? {
        return (target as BarcodeParcel).cornerPoints
    }

    override fun getBoundingBox(): Rect? {
        val barcode = target as BarcodeParcel
        // A null cornerPoints array gives a null box. Otherwise the box spans the min and max x
        // and y over all corners: corners (10,20), (50,20), (50,80) and (10,80) give Rect(10, 20,
        // 50, 80).
        if (barcode.cornerPoints != null) {
            var resultx1 = Int.MAX_VALUE
            var resultY1 = Int.MAX_VALUE
            var resultX2 = Int.MIN_VALUE
            var resultY2 = Int.MIN_VALUE
            for (point in barcode.cornerPoints) {
                resultx1 = Math.min(resultx1, point.x)
                resultX2 = Math.max(resultX2, point.x)
                resultY1 = Math.min(resultY1, point.y)
                resultY2 = Math.max(resultY2, point.y)
            }
            return Rect(resultx1, resultY1, resultX2, resultY2)
        }
        return null
    }

    override fun getCalendarEvent(): DataRecord? {
        // Start and end are each optional. One that is present becomes a DateValue built from its
        // rawValue, and one that is absent passes null into the DataRecord.
        val intent = (target as BarcodeParcel).calendarEvent ?: return null

        var btIntent: DateValue? = null
        var winIntent: DateValue? = null

        if (intent.start != null) {
            val b = intent.start ?: return null
            val DIC = b.rawValue

            btIntent = DateValue(DIC)
        }

        if (intent.end != null) {
            val b = intent.end ?: return null

            val DIC = b.rawValue

            winIntent = DateValue(DIC)
        }

        val eventInfo = DataRecord(
            intent.summary,
            intent.description,
            intent.location,
            intent.organizer,
            intent.status,
            btIntent, winIntent,
        )

        return eventInfo
    }

    override fun getEmail(): EmailValue? {
        // A null sub-object in the parcel gives a null result, here and in the other value getters
        // below.
        val email = (target as BarcodeParcel).email ?: return null

        return EmailValue(email.address, email.type, email.subject, email.body)
    }

    override fun getUrl(): LabeledText? {
        val url = (target as BarcodeParcel).urlBookmark ?: return null
        // Title goes first and the URL second; getSms below uses the same shape with message then
        // phone number.
        return LabeledText(url.title, url.url, 9)
    }

    override fun getPhone(): PhoneValue? {
        val phone = (target as BarcodeParcel).phone ?: return null
        return PhoneValue(phone.number, phone.type)
    }

    override fun getSms(): LabeledText? {

        val sms = (target as BarcodeParcel).sms ?: return null
        return LabeledText(sms.message, sms.phoneNumber, 8)
    }

    override fun getWifi(): WirelessConfig? {

        val wifi = (target as BarcodeParcel).wifi ?: return null
        return WirelessConfig(
            wifi.ssid,
            wifi.password,
            wifi.encryptionType,
        )
    }

    override fun getDriverLicense(): LicenseInfo? {

        // License fields are copied one to one, in order, into LicenseInfo.
        val phoneCont = (target as BarcodeParcel).driverLicense ?: return null

        val phoneContact = LicenseInfo(
            phoneCont.documentType,
            phoneCont.firstName,
            phoneCont.middleName,
            phoneCont.lastName,
            phoneCont.gender,
            phoneCont.addressStreet,
            phoneCont.addressCity,
            phoneCont.addressState,
            phoneCont.addressZip,
            phoneCont.licenseNumber,
            phoneCont.issueDate,
            phoneCont.expiryDate
        )
        return phoneContact
    }

    override fun getFormat(): Int { return (target as BarcodeParcel).format }

    override fun getDisplayValue(): String? { return (target as BarcodeParcel).displayValue }

    override fun getRawBytes(): ByteArray? { return (target as BarcodeParcel).rawBytes }

    override fun getGeoPoint(): GeoValue? {
        val geoPoint = (target as BarcodeParcel).geoPoint ?: return null
        return GeoValue(geoPoint.lat, geoPoint.lng)
    }

    fun encode(o: Any?): String {
        val writer = StringWriter()
        try {
            val settings = target as EncoderSettings
            val context = JsonWriterContext(writer, settings.objectEncoders, settings.valueEncoders, settings.defaultEncoder, settings.ignoreNullValues)
            context.add(o)
            context.close()
            // Flushing pushes buffered JSON into the StringWriter before it is read. An
            // IOException is ignored, and whatever was written so far is returned.
            context.jsonWriter.flush()
        } catch (e1: IOException) {
        }
        return writer.toString()
    }

    override fun getContactInfo(): com.google.crypto.tink.internal.m? {
        val contactInfo = (target as BarcodeParcel).contactInfo ?: return null

        var name: NameEntry? = null
        val o = contactInfo.name
        if (o != null) {
            // A missing name leaves the NameEntry null.
            name = NameEntry(o.formattedName, o.firstName, o.lastName, 1)
        }

        val organization = contactInfo.organization

        // Null entries in the phone, email and address arrays are skipped, so these lists can be
        // shorter than their arrays, and a missing array gives an empty list.
        val phones: MutableList<PhoneValue> = ArrayList()
        val n5 = contactInfo.phones
        if (n5 != null) {
            for (i in n5.indices) {
                val phone = n5[i]
                if (phone != null) {
                    phones.add(PhoneValue(phone.number, phone.type))
                }
            }
        }

        val emails: MutableList<EmailValue> = ArrayList()
        val f = contactInfo.emails
        if (f != null) {
            for (i in f.indices) {
                val email = f[i]
                if (email != null) {
                    emails.add(EmailValue(email.address, email.type, email.subject, email.body))
                }
            }
        }

        val urlArray = contactInfo.urls
        // Unlike the other lists, urls keeps null entries as they are.
        val urls: List<String?> = if (urlArray != null) urlArray.asList() else ArrayList()

        val addresses: MutableList<AddressValue> = ArrayList()
        val a = contactInfo.addresses
        if (a != null) {
            for (i in a.indices) {
                val address = a[i]
                if (address != null) {
                    addresses.add(AddressValue(address.type, address.addressLines))
                }
            }
        }

        return com.google.crypto.tink.internal.m(
            name,
            organization,
            phones,
            emails,
            urls,
            addresses
        )
    }

    override fun onMethodCall(call: ChannelCall, result: CallResult) {
        when (kind) {
            26 -> {
                val bridge = target as PluginBridge
                // Kind 26 serves process-text calls through the PluginBridge. When
                // bridge.processor is null, the call returns without touching result.
                if (bridge.processor != null) {
                    val method = call.method
                    val args = call.arguments
                    when (method) {
                        "ProcessText.processTextAction" -> {
                            try {
                                // Arguments arrive as a list of id, text and read-only flag;
                                // processTextAction receives result and sends the reply itself.
                                val list = args as ArrayList<*>
                                val id = list[0] as String
                                val text = list[1] as String
                                val readOnly = list[2] as Boolean
                                (bridge.processor as TextProcessor).processTextAction(id, text, readOnly, result)
                            } catch (e: IllegalStateException) {
                                // Only an IllegalStateException from the processor is turned into
                                // an "error" reply.
                                result.error("error", e.message, null)
                            }
                        }
                        "ProcessText.queryTextActions" -> {
                            try {
                                val map = (bridge.processor as TextProcessor).queryTextActions()
                                result.success(map)
                            } catch (e: IllegalStateException) {
                                result.error("error", e.message, null)
                            }
                        }
                        else -> result.notImplemented()
                    }
                }
            }
            else -> {
                val chan = target as SensitiveContentChannel
                val method = call.method
                // Every other kind treats target as a SensitiveContentChannel. With no host
                // attached, the call returns without touching result.
                chan.host ?: return
                when (method) {
                    "SensitiveContent.setContentSensitivity" -> {
                        val contentSensitivityIndex = call.arguments as Int
                        try {
                            val contentSensitivitySetting: ContentSensitivityHost = chan.host as ContentSensitivityHost
                            // Only indexes 0, 1 and 2 are accepted. Any other value, such as 7,
                            // throws IllegalArgumentException, which the catch below turns into an
                            // "error" reply.
                            when (contentSensitivityIndex) {
                                0 -> contentSensitivitySetting.setContentSensitivity(0)
                                1 -> contentSensitivitySetting.setContentSensitivity(1)
                                2 -> contentSensitivitySetting.setContentSensitivity(2)
                                else -> throw IllegalArgumentException(StringJoin.concatNumber(contentSensitivityIndex, "contentSensitivityIndex ", " not known to the SensitiveContentChannel."))
                            }
                            result.success(null)
                        } catch (e: IllegalStateException) {
                            result.error("error", e.message, null)
                        } catch (e: IllegalArgumentException) {
                            result.error("error", e.message, null)
                        }
                    }
                    "SensitiveContent.getContentSensitivity" -> {
                        try {
                            val contentSensitivity: Int =
                                when ((chan.host as ContentSensitivityHost).getContentSensitivity()) {
                                    0 -> 0
                                    1 -> 1
                                    2 -> 2
                                    else -> 3
                                }
                            result.success(contentSensitivity)
                        } catch (e: IllegalStateException) {
                            result.error("error", e.message, null)
                        } catch (e: IllegalArgumentException) {
                            result.error("error", e.message, null)
                        }
                    }
                    "SensitiveContent.isSupported" -> {
                        // Answers true on API level 35 and later; it needs no host value, but is
                        // reached only after the host check above.
                        result.success(Build.VERSION.SDK_INT >= 35)
                    }
                    else -> result.notImplemented()
                }
            }
        }
    }

    override fun onError(s: Throwable) {
        val sink = (target as CodecSession).errorSink as EncoderErrorSink
        // A CodecException is reported with code 1 and any other throwable with code 0, each with
        // its message and the throwable itself.
        if (s is MediaCodec.CodecException) {
            sink.onEncodeError(1, s.message, s)
            return
        }
        sink.onEncodeError(0, s.message, s)
    }

    fun logEvent(eventType: Int, eventName: String?, analyticsParams: List<*>, hasOptedInConsent: Boolean, isAnalyticsDisabled: Boolean) {
        val adapter = target as LogAdapter
        val event: LogChannel
        // Types 1 and 4 pick verbose and debug, and any unlisted type picks info. For types 2 and
        // 5, opted-in consent picks the monitored channel; otherwise the service channel is used,
        // or the plain one when analytics is disabled. Every branch calls ensureInitialized before
        // reading a channel from the shared event log.
        when (eventType) {
            1 -> {
                val sharedAnalytics = ((adapter.runtime) as AnalyticsRuntime).eventLog
                AnalyticsRuntime.ensureInitialized(sharedAnalytics)
                event = sharedAnalytics.verbose
            }
            2 -> event = if (hasOptedInConsent){
                val sharedAnalytics = ((adapter.runtime) as AnalyticsRuntime).eventLog
                AnalyticsRuntime.ensureInitialized(sharedAnalytics)
                sharedAnalytics.errorMonitored
            }else if (!isAnalyticsDisabled) {
                val sharedAnalytics = ((adapter.runtime) as AnalyticsRuntime).eventLog
                AnalyticsRuntime.ensureInitialized(sharedAnalytics)
                sharedAnalytics.errorService
            } else {
                val sharedAnalytics = ((adapter.runtime) as AnalyticsRuntime).eventLog
                AnalyticsRuntime.ensureInitialized(sharedAnalytics)
                sharedAnalytics.error
            }
            4 -> {
                val sharedAnalytics = ((adapter.runtime) as AnalyticsRuntime).eventLog
                AnalyticsRuntime.ensureInitialized(sharedAnalytics)
                event = sharedAnalytics.debug
            }
            5 -> event = if (hasOptedInConsent){
                val sharedAnalytics = ((adapter.runtime) as AnalyticsRuntime).eventLog
                AnalyticsRuntime.ensureInitialized(sharedAnalytics)
                sharedAnalytics.warningMonitored
            }else if (!isAnalyticsDisabled) {
                val sharedAnalytics = ((adapter.runtime) as AnalyticsRuntime).eventLog
                AnalyticsRuntime.ensureInitialized(sharedAnalytics)
                sharedAnalytics.warningService
            } else {
                val sharedAnalytics = ((adapter.runtime) as AnalyticsRuntime).eventLog
                AnalyticsRuntime.ensureInitialized(sharedAnalytics)
                sharedAnalytics.warning
            }
            else -> { val sharedAnalytics =
                ((adapter.runtime) as AnalyticsRuntime).eventLog
                AnalyticsRuntime.ensureInitialized(sharedAnalytics)
                event = sharedAnalytics.info
            }
        }
        // One to three params are passed along, for example two go to logWithArgs. Zero or more
        // than three log only eventName and drop the params.
        when (analyticsParams.size) {
            1 -> { event.logWithArg(analyticsParams.elementAt(0), eventName) }
            2 -> { event.logWithArgs(analyticsParams.elementAt(0), analyticsParams.elementAt(1), eventName)}
            3 -> { event.logFormatted(eventName, analyticsParams.elementAt(0), analyticsParams.elementAt(1), analyticsParams.elementAt(2))}
            else -> { event.log(eventName) }
        }
    }
}
