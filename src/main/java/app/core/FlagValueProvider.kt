/*
 * Serves several unrelated roles through one class, with the constructor's kind choosing which
 * measurement flag get reads and its value type. The companion keeps one preset instance per flag
 * branch, plus static helpers for a gradient brush, logging entry points and crash report upload.
 * The same instances also map a SourceItem to an ItemModel, route barcode encoding to a per-format
 * encoder, and answer channel calls. The flag state and the redaction map live in other shared
 * objects, so all instances act on the same data.
 */
package app.core

import barcode.BarcodeEncoder
import callbacks.ReportCallback
import v7.CameraInfoHolder
import channel.ChannelCall
import channel.CallHandler
import channel.CallResult
import filters.FileFilters
import flags.FlagSource
import formats.FormatIndex
import formats.FormatNames
import graphics.GradientBrush
import grid.GridEncoders
import linear.BarEncoder
import linear.LinearEncoders
import linear.ProductCodeEncoders
import mapping.Mapper
import mapping.SourceItem
import presentation.ItemModel
import reports.ReportLoader
import reports.ReportStore
import sdk.LogCategory
import sdk.SdkConfig
import shapes.ShapeEncoders
import sorting.Comparisons
import stacked.StackedEncoders
import util.LogRedactions
import util.SdkUtils

import com.google.android.gms.internal.measurement.G2_2
import com.google.android.gms.internal.measurement.H1
import com.google.android.gms.internal.measurement.I1
import com.google.android.gms.internal.measurement.J1_2
import com.google.android.gms.internal.measurement.P2_2
import com.google.android.gms.internal.measurement.R1_2
import com.google.android.gms.internal.measurement.T1_2
import com.google.android.gms.internal.measurement.U1_2
import com.google.android.gms.internal.measurement.W1_2
import com.google.android.gms.internal.measurement.e6_2
import com.google.android.gms.internal.measurement.f1_2
import com.google.android.gms.internal.measurement.h1_2
import com.google.android.gms.internal.measurement.h6_2
import com.google.android.gms.internal.measurement.i1_2
import com.google.android.gms.internal.measurement.j1_2
import com.google.android.gms.internal.measurement.k1_2
import com.google.zxing.common.BitMatrix

import java.io.File
import java.util.EnumMap
import java.util.concurrent.atomic.AtomicReferenceArray

import kotlin.math.min

import org.json.JSONArray

/**
 * Shared multi-purpose instance; [kind] selects which measurement flag [get] reads.
 */
@Suppress("UNCHECKED_CAST")
class FlagValueProvider(@JvmField val kind: Int) : ValueSupplier, CallHandler, Mapper, BarcodeEncoder {

    /**
     * The result type depends on kind (Long, Int, Double or Boolean), so callers must cast to
     * match the instance they hold. Kinds 1, 3, 4 and 6 read a Long and narrow it with toInt,
     * which keeps only the low 32 bits of larger values.
     */
    override fun get(): Any? = when (kind) {
        // Each h1_2 branch first touches FlagRegistry.flags and f1_2.b, then reads the flag made
        // from a default, a name and a number.
        0 -> {
            // Touches the flag registry before the flag is read
            FlagRegistry.flags
            f1_2.b.get()
            h1_2.a.f(86400000L, "measurement.upload.stale_data_deletion_interval", 53).get() as Long
        }
        1 -> {
            FlagRegistry.flags
            f1_2.b.get()
            (h1_2.a.f(200L, "measurement.audience.filter_result_max_count", 22).get() as Long).toInt()
        }
        2 -> {
            FlagRegistry.flags
            R1_2.b.get()
            val holder: G2_2 = T1_2.a
            val cache = holder.b as AtomicReferenceArray<Any?>
            // Slot 2 of the shared cache holds the lazily created double flag, so every instance
            // and thread reads the same one.
            var flag = cache.get(2) as h6_2?
            if (flag == null) {
                val source = (holder.c as P2_2).b as FlagSource
                val created: h6_2 = e6_2("measurement.test.double_flag", source)
                // Only one thread's compareAndSet can fill the empty slot. A thread that loses
                // sees a non-null slot, leaves the loop and reads the winner's flag, and its own
                // created flag is dropped.
                do {
                    if (cache.compareAndSet(2, null, created)) {
                        return created.get() as Double
                    }
                } while (cache.get(2) == null)
                flag = cache.get(2) as h6_2
            }
            flag.get() as Double
        }
        3 -> {
            FlagRegistry.flags
            f1_2.b.get()
            (h1_2.a.f(1L, "measurement.dma_consent.max_daily_dcu_realtime_events", 18).get() as Long).toInt()
        }
        4 -> {
            FlagRegistry.flags
            f1_2.b.get()
            (h1_2.a.f(65536L, "measurement.upload.max_batch_size", 75).get() as Long).toInt()
        }
        5 -> {
            FlagRegistry.flags
            f1_2.b.get()
            h1_2.a.b(10, "measurement.config.default_flag_values", true).get() as Boolean
        }
        6 -> {
            FlagRegistry.flags
            i1_2.b.a.a as j1_2
            (k1_2.a.get() as Long).toInt()
        }
        7 -> {
            FlagRegistry.flags
            U1_2.b.get()
            W1_2.a.b(7, "measurement.rb.attribution.enable_trigger_redaction", true).get() as Boolean
        }
        else -> {
            H1.b.a.a as I1
            J1_2.b.get() as Boolean
        }
    }

    /**
     * Throws ClassCastException when given anything other than a SourceItem, and builds the model
     * from the item and its first and second parts.
     */
    override fun map(value: Any?): Any? {
        val item = value as SourceItem
        return ItemModel(item, item.first, item.second)
    }

    /**
     * The preset instances use kinds 0 to 8, one for each branch of get.
     */
    companion object {
        @JvmField
        val LONG_TYPE: FlagValueProvider = FlagValueProvider(0)
        @JvmField
        val INT_TYPE: FlagValueProvider = FlagValueProvider(1)
        @JvmField
        val DOUBLE_TYPE: FlagValueProvider = FlagValueProvider(2)
        @JvmField
        val INT_DAILY_TYPE: FlagValueProvider = FlagValueProvider(3)
        @JvmField
        val INT_BATCH_TYPE: FlagValueProvider = FlagValueProvider(4)
        @JvmField
        val BOOLEAN_TYPE: FlagValueProvider = FlagValueProvider(5)
        @JvmField
        val INT_COUNT_TYPE: FlagValueProvider = FlagValueProvider(6)
        @JvmField
        val BOOLEAN_REDACTION_TYPE: FlagValueProvider = FlagValueProvider(7)
        @JvmField
        val BOOLEAN_DEFAULT_TYPE: FlagValueProvider = FlagValueProvider(8)

        /** Packs the points (0, 0) and (+Infinity, 0) as two floats per long, x in the high half. */
        @JvmStatic
        fun horizontalGradient(colors: List<*>): GradientBrush = GradientBrush(
            java.lang.Float.floatToRawIntBits(0.0f).toLong() and 0xFFFFFFFFL or
                (java.lang.Float.floatToRawIntBits(0.0f).toLong() shl 32),
            java.lang.Float.floatToRawIntBits(0.0f).toLong() and 0xFFFFFFFFL or
                (java.lang.Float.floatToRawIntBits(Float.POSITIVE_INFINITY).toLong() shl 32),
            colors,
        )

        /**
         * Goes straight to logMessage, so category and tag handling is the same for both entry
         * points.
         */
        @JvmStatic
        fun log(category: LogCategory, tag: String, message: String) {
            logMessage(category, tag, message)
        }

        @JvmStatic
        fun logFormatted(category: LogCategory, tag: String, format: String?, vararg args: Any?) {
            synchronized(SdkConfig.enabledLogCategories) {}
        }

        @JvmStatic
        fun logMessage(category: LogCategory, tag: String, message: String) {
            synchronized(SdkConfig.enabledLogCategories) {}
        }

        @JvmStatic
        fun uploadCrashReports() {
            // Nothing is listed or sent while SdkUtils reports a restricted state.
            if (!SdkUtils.isRestricted()) {
                val directory = ReportStore.directory()
                // A missing directory gives an empty array, and an empty batch is still sent.
                val allFiles = directory?.listFiles(FileFilters(7)) ?: arrayOf<File>()

                // Reports that fail to load as valid are dropped before sorting, so the batch
                // comes from the sorted valid reports only.
                val crashReports = allFiles
                    .map { ReportLoader.load(it) }
                    .filter { report -> report.isValid() }
                    .sortedWith(Comparisons(15))

                // Caps the upload at five. For example, 8 valid reports give a batch of the first
                // 5 in sorted order.
                val batchSize = min(crashReports.size, 5)
                val batch = JSONArray().apply {
                    for (i in 0 until batchSize) {
                        put(crashReports[i])
                    }
                }

                // The callback gets the full sorted list, not only the batched part, so with 8
                // reports it still sees all 8.
                ReportStore.send(
                    "crash_reports",
                    batch,
                    ReportCallback(1, crashReports)
                )
            }
        }
    }

    override fun encode(s: String, i: Int, map: EnumMap<*, *>): BitMatrix {
        // Picks the encoder by the format's ordinal, making a new encoder on every call. Ordinals
        // 9, 12, 13 and any value not listed throw, and the message names the format through
        // FormatNames.
        val encoder: BarcodeEncoder = when (FormatIndex.ordinalOf(i)) {
            0 -> ShapeEncoders(1)
            1 -> BarEncoder()
            2 -> LinearEncoders(2)
            3 -> LinearEncoders(3)
            4 -> LinearEncoders(1)
            5 -> GridEncoders(2)
            6 -> ProductCodeEncoders(1)
            7 -> ProductCodeEncoders(0)
            8 -> LinearEncoders(0)
            10 -> StackedEncoders(5)
            11 -> GridEncoders(6)
            14 -> CameraInfoHolder(12)
            15 -> ProductCodeEncoders(2)
            else -> throw IllegalArgumentException(
                "No encoder available for format " + FormatNames.nameOf(
                    i,
                ),
            )
        }
        // The chosen encoder gets the same text, format and hints that came in.
        return encoder.encode(s, i, map)
    }

    /**
     * Every channel call is answered with a null result, whatever its method.
     */
    override fun onMethodCall(call: ChannelCall, result: CallResult) {
        result.send(null)
    }

    /**
     * The method already holds this instance's monitor, so the inner synchronized(this) re-enters
     * the same lock and waits on nothing more.
     */
    @Synchronized
    fun removeAccessToken(accessToken: String) {
        synchronized(SdkConfig.enabledLogCategories) {}
        synchronized(this) {
            // Maps the token to a fixed placeholder in the shared redaction table. Repeating a
            // token only writes the same value again.
            LogRedactions.replacements[accessToken] = "ACCESS_TOKEN_REMOVED"
        }
    }
}
