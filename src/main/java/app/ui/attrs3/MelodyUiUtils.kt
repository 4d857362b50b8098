/*
 * Static helpers for a settings and earphone UI, plus a lazily created shared instance whose open
 * methods are no-op hooks for subclasses. Two helpers produce the same position code:
 * getCardPosition and getPreferenceCardType both return 1 for a first item, 2 for a middle item, 3
 * for a last item and 4 for an item that stands alone. Resource lookups fill placeholders in a
 * stored path: getResourceFile hands off to resolveResourcePath, which asks isNightMode, and
 * getCommonImageResFile tries density qualifiers from getDpiQualifier. The remaining helpers each
 * stand alone: version and battery lookup, rounding, clamping, closing resources, span deletion
 * and class mapping.
 */
package app.ui.attrs3

import android.bluetooth.BluetoothDevice
import android.content.Context
import android.content.res.TypedArray
import android.media.MediaDrm
import android.media.MediaMetadataRetriever
import android.os.Build
import android.os.Message
import android.os.Parcelable
import android.text.Editable
import android.text.Selection
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import androidx.collection.ArrayMap
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceScreen
import androidx.sqlite.db.SupportSQLiteDatabase
import app.bluetooth.log.BtLog
import app.cardconfig.DressInfo
import app.download.DownloadRepository
import app.model.ModelManager
import app.span.ReplacementSpanBase
import com.garberex.appcompat.preference.ListSelectedItemLayout
import com.oplus.melody.btsdk.api.data.BatteryInfo
import com.oplus.melody.btsdk.api.data.VersionInfo
import com.oplus.melody.common.util.AppContextHolder
import com.oplus.melody.common.util.DeviceFeatureUtils
import com.oplus.melody.common.util.FileCopyUtils
import com.oplus.melody.common.util.LogUtil
import com.oplus.melody.model.zipdata.MelodyResourceDO
import kotlin.reflect.KClass
import zenmode.scene.ReflectiveAccessUtils
import java.io.File
import java.util.Collections
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.ForkJoinPool
import java.util.concurrent.TimeUnit

public open class MelodyUiUtils() {

    /**
     * The argument is not stored, so this builds the same object as the no-argument constructor.
     */
    constructor(variant: Int) : this()

    companion object {
        // Read and written only by getInstance; @Volatile makes a fully built instance visible to
        // threads that skip the lock.
        @Volatile
        @JvmField
        var instance: MelodyUiUtils? = null

        @JvmField
        var idInitialized: Boolean = false

        @JvmField
        var idReady: Boolean = false

        @JvmField
        var useRemoteIds: Boolean = false

        @JvmField
        var appContext: Context? = null

        @JvmField
        var hasIdSupport: Boolean = false

        @JvmField
        var hasGmsId: Boolean = false

        @JvmField
        var hasOuidSupport: Boolean = false

        @JvmField
        var idContext: Context? = null

        /** The first element holds the pair count; the following elements alternate key and value. */
        @JvmStatic
        public fun toMap(vararg pairs: Any?): Map<*, *> {
            // The count stays 0 unless the first element is an Int whose pairs fit in the array.
            // For example, (3, "a", 1) needs 7 elements but has 3, so it returns an empty map.
            var count = 0
            if (pairs.size > 0) {
                val first = pairs[0]
                if (first is Int) {
                    if (first * 2 + 1 <= pairs.size) {
                        count = first
                    }
                }
            }
            if (count == 0) {
                return Collections.emptyMap<Any?, Any?>()
            }
            // Pairs are read from index 1 up to count*2, and any trailing extras are ignored. For
            // example, (2, "a", 1, "b", 2, "x") gives {a=1, b=2}.
            val result = ArrayMap<Any?, Any?>(pairs.size / 2)
            var index = 1
            while (index < count * 2 + 1) {
                // A key that appears twice keeps its later value.
                result[pairs[index]] = pairs[index + 1]
                index += 2
            }
            return result
        }

        @JvmStatic
        public fun getLeftVersion(infoList: List<VersionInfo>?): String? {
            // A null list and a list with no match both give the text "-1", not null.
            if (infoList == null) {
                BtLog.logError("HeytapDeviceUtil", "getLeftVersion infoList is null")
                return "-1"
            }
            for (versionInfo in infoList) {
                // The first entry with version type 2 and device type 1 wins; getRightVersion uses
                // the same rule with device type 2.
                if (versionInfo.getVersionType() == 2 && versionInfo.getDeviceType() == 1) {
                    return versionInfo.getVersion()
                }
            }
            return "-1"
        }

        @JvmStatic
        public fun getCardPosition(size: Int, index: Int): Int {
            // A list of one item gives 4 whatever the index, so the checks for index 0 and the
            // last index never see size 1.
            if (size == 1) return 4
            if (index == 0) return 1
            if (index == size - 1) return 3
            return 2
        }

        @JvmStatic
        public fun getPreferenceCardType(lastPref: Preference): Int {
            // A preference with no parent counts as 0, outside every card code.
            val parent = lastPref.parent ?: return 0
            val children = ArrayList<Preference>()
            for (i in 0 until parent.preferenceCount) {
                val pref = parent.getPreference(i)
                // Hidden siblings are skipped, so neighbours are the nearest visible preferences.
                if (pref.isVisible()) {
                    children.add(pref)
                }
            }
            val size = children.size
            var posInGroup = 0
            for (i in 0 until size) {
                if (lastPref === children[i]) {
                    // If lastPref is hidden or not found, posInGroup stays 0 and it is treated as
                    // the first visible child. With no visible children both neighbours are null
                    // and the result is 4.
                    posInGroup = i
                    break
                }
            }
            val prePref = if (posInGroup > 0) children[posInGroup - 1] else null
            val nextPref = if (posInGroup < size - 1) children[posInGroup + 1] else null
            // Under a PreferenceScreen, only a card-capable (kit) neighbour joins the card. Under
            // any other group, every neighbour except a category joins it.
            val lastInPrevGroup = when {
                prePref == null -> false
                parent is PreferenceScreen -> prePref is com.garberex.appcompat.preference.COUIPreference
                else -> prePref !is PreferenceCategory
            }
            val firstInNextGroup = when {
                nextPref == null -> false
                parent is PreferenceScreen -> nextPref is com.garberex.appcompat.preference.COUIPreference
                else -> nextPref !is PreferenceCategory
            }
            // Tracing all four cases: no joining neighbour gives 4, a joining next neighbour only
            // gives 1, both give 2, and a joining previous neighbour only gives 3.
            val roundFlags = if (lastInPrevGroup) 2 else 1
            return if (firstInNextGroup) {
                roundFlags
            } else {
                if (roundFlags == 1) 4 else 3
            }
        }

        @JvmStatic
        public fun resolveFile(dir: File, fileName: String): File {
            return File(dir, fileName)
        }

        @JvmStatic
        public fun getResourceFile(
            context: Context?,
            res: MelodyResourceDO?,
            root: String?
        ): File? {
            // Returns null if any argument is null, before the path is read.
            if (context == null || res == null || root == null) return null
            return resolveResourcePath(context, root, res.getPath())
        }

        @JvmStatic
        public fun resolveResourcePath(
            context: Context?,
            root: String?,
            path: String?
        ): File? {
            if (context == null || root == null || path == null) return null
            // For example, "img{NIGHT}/a.png" becomes "img-night/a.png" in night mode and
            // "img/a.png" otherwise.
            val formatPath = path.replace(
                "{NIGHT}",
                if (isNightMode(context)) "-night" else ""
            )
            val imageFile = File(root, formatPath)
            if (imageFile.exists()) {
                return imageFile
            }
            // A missing file is logged and gives null; callers get no placeholder file.
            LogUtil.warn("ResourceUtils", "getResourcePath NOT_EXISTS $imageFile")
            return null
        }

        @JvmStatic
        public fun getRightVersion(infoList: List<VersionInfo>?): String? {
            if (infoList == null) {
                BtLog.logError("HeytapDeviceUtil", "getRightVersion infoList is null")
                return "-1"
            }
            for (versionInfo in infoList) {
                if (versionInfo.getVersionType() == 2 && versionInfo.getDeviceType() == 2) {
                    return versionInfo.getVersion()
                }
            }
            return "-1"
        }

        /** Returns the significand bits of a finite double, with the implicit leading bit for normal values. */
        @JvmStatic
        public fun getSignificand(value: Double): Long {
            // NaN and both infinities are refused here.
            if (!isFinite(value)) {
                throw IllegalArgumentException("not a normal value")
            }
            val exponent = Math.getExponent(value)
            // Keeps only the low 52 fraction bits; the sign and exponent are masked off.
            val bits = java.lang.Double.doubleToRawLongBits(value) and 0xfffffffffffffL
            // Zero and subnormal values report exponent -1023 and are shifted left by one instead
            // of gaining the implicit bit.
            if (exponent == -1023) {
                return bits shl 1
            }
            // Normal values gain bit 52, so 1.0 gives 0x10000000000000.
            return bits or 0x10000000000000L
        }

        @JvmStatic
        public fun isFinite(value: Double): Boolean {
            // Math.getExponent returns 1024 for NaN and infinity, and at most 1023 for every other
            // double.
            return Math.getExponent(value) <= 1023
        }

        @JvmStatic
        public fun hasSource(source: MotionEvent, sourceClass: Int): Boolean {
            // Every bit of sourceClass must be set in the event source, not just one of them.
            return (source.getSource() and sourceClass) == sourceClass
        }

        @JvmStatic
        public fun isNightMode(context: Context): Boolean {
            // Devices without night mode support always report day styling.
            if (DeviceFeatureUtils.isNightModeUnsupported(context)) {
                return false
            }
            // Reads a boolean resource of the app, after the device feature check above has
            // passed.
            return context.getResources().getBoolean(2131034132)
        }

        @JvmStatic
        public fun isWhitespace(ch: Char): Boolean {
            // Also counts Unicode space characters, such as a no-break space, that
            // Character.isWhitespace rejects.
            return Character.isWhitespace(ch) || Character.isSpaceChar(ch)
        }

        @JvmStatic
        public fun readConfig(dir: File?): DressInfo? {
            // Expects a file named config.json directly inside dir, parsed into a DressInfo by
            // FileCopyUtils.
            return FileCopyUtils.readJson(File(dir, "config.json"), DressInfo::class.java)
        }

        @JvmStatic
        public fun getDressInfo(dir: File?): DressInfo? = readConfig(dir)

        /** The folder of a custom dress (see getCustomAttireDir). */
        @JvmStatic
        public fun getDressDir(productId: String, colorId: String, dressId: String): File =
            getCustomAttireDir(productId, colorId, dressId)

        /** A firmware version as the earphones report it, trimmed; a missing one ("null") is empty. */
        @JvmStatic
        public fun trimVersion(version: String?): String {
            // For example, " null " and null both give "", while " 1.2.3 " gives "1.2.3".
            val trimmed = version?.trim() ?: return ""
            return if (trimmed == "null") "" else trimmed
        }

        /** Turns a single value into a list once a second value is added. */
        @JvmStatic
        public fun appendElement(current: Any?, element: Any?): Any? {
            // The first value is stored bare, without a list.
            if (current == null) {
                return element
            }
            // An existing ArrayList grows in place and the same object comes back, so callers must
            // keep the returned value.
            if (current is ArrayList<*>) {
                @Suppress("UNCHECKED_CAST")
                (current as ArrayList<Any?>).add(element)
                return current
            }
            // Any other single value, even a list of another type, becomes the first of two
            // elements in a new ArrayList.
            val list = ArrayList<Any?>(4)
            list.add(current)
            list.add(element)
            return list
        }

        @JvmStatic
        public fun roundToInt(value: Double): Int {
            if (java.lang.Double.isNaN(value)) {
                throw IllegalArgumentException("Cannot round NaN value.")
            }
            // Values beyond the Int range saturate, so 3e9 gives Int.MAX_VALUE.
            if (value > 2.147483647E9) {
                return Int.MAX_VALUE
            }
            if (value < -2.147483648E9) {
                return Int.MIN_VALUE
            }
            // Math.round rounds halves up, so 2.5 gives 3 and -2.5 gives -2.
            return Math.round(value).toInt()
        }

        @JvmStatic
        public fun roundFloat(value: Float): Int {
            if (java.lang.Float.isNaN(value)) {
                throw IllegalArgumentException("Cannot round NaN value.")
            }
            // Math.round on a float already saturates at the Int bounds, so no range check is
            // needed.
            return Math.round(value)
        }

        @JvmStatic
        public fun setListPosition(index: Int, view: View?) {
            // Other view types and null are ignored without error.
            if (view is ListSelectedItemLayout) {
                view.setPositionInGroup(index)
            }
        }

        @JvmStatic
        public fun isCardStyleSupported(context: Context): Boolean {
            // Both the OS version check and the boolean resource must pass.
            return DeviceFeatureUtils.getOsVersion() >= 26 && context.getResources()
                .getBoolean(2131034135)
        }

        @JvmStatic
        public fun getMappedValue(key: Int, map: Map<*, *>?): Int {
            if (map != null && !map.isEmpty()) {
                // The key is boxed as an Int, so it matches only Integer keys in the map.
                val value = map[key]
                if (value is Int) {
                    // Worked values: 1205 gives 205, 35 gives 3, 4 gives 50 and -3 gives -20.
                    if (value > 1000) {
                        return value % 1000
                    }
                    if (value >= 10) {
                        return value / 10
                    }
                    return (value + 1) * 10
                }
                // The string "s" in either case gives 1. Any other value, a missing key or an
                // empty or null map gives 0.
                if (value is String && "s".equals(value.toString(), ignoreCase = true)) {
                    return 1
                }
            }
            return 0
        }

        @JvmStatic
        public fun castParcelable(type: Class<*>, parcelable: Parcelable?): Any? {
            // Returns the same object, not a copy; null or a wrong type gives null.
            if (parcelable != null && type.isInstance(parcelable)) {
                return parcelable
            }
            return null
        }

        @JvmStatic
        public fun castTo(`$this$castTo`: KClass<*>, value: Any?) {
            // A null value fails the instance check and throws as well.
            if (!`$this$castTo`.isInstance(value)) {
                throw ClassCastException("Value cannot be cast to " + `$this$castTo`.qualifiedName)
            }
        }

        @JvmStatic
        public fun checkRadix(radix: Int) {
            // Accepts 2 through 36 inclusive.
            if (2 > radix || radix >= 37) {
                throw IllegalArgumentException(
                    "radix $radix was not in valid range " + IntRange(2, 36)
                )
            }
        }

        @JvmStatic
        public fun clamp(value: Float, min: Float, max: Float): Float {
            // The min bound is checked first, so when min > max a value below min returns min. A
            // NaN float fails both tests and comes back as NaN.
            if (value < min) return min
            if (value > max) return max
            return value
        }

        @JvmStatic
        public fun clamp(value: Int, min: Int, max: Int): Int {
            if (value < min) return min
            if (value > max) return max
            return value
        }

        @JvmStatic
        public fun closeQuietly(close: Any?, cause: Throwable?) {
            if (close == null) {
                return
            }
            // With a pending cause, any failure while closing is attached to it as suppressed and
            // nothing new is thrown. Without a cause, failures propagate.
            if (cause != null) {
                try {
                    closeQuietly(close, null)
                } catch (suppressed: Throwable) {
                    cause.addSuppressed(suppressed)
                }
                return
            }
            // Dispatch is by type in this order, so an object that is both AutoCloseable and one
            // of the later types is closed through close().
            if (close is AutoCloseable) {
                close.close()
            } else if (close is ExecutorService) {
                val service = close as ExecutorService
                // The common pool is left running; any other executor is shut down and awaited.
                if (service !== ForkJoinPool.commonPool()) {
                    var terminated = service.isTerminated()
                    if (!terminated) {
                        service.shutdown()
                        var interrupted = false
                        while (!terminated) {
                            try {
                                // Waits in one-day slices until the executor ends.
                                terminated = service.awaitTermination(1L, TimeUnit.DAYS)
                            } catch (e: InterruptedException) {
                                // The first interrupt escalates to shutdownNow. Later interrupts
                                // only repeat the wait.
                                if (!interrupted) {
                                    service.shutdownNow()
                                    interrupted = true
                                }
                            }
                        }
                        if (interrupted) {
                            // Restores the interrupt status that the caught exceptions cleared.
                            Thread.currentThread().interrupt()
                        }
                    }
                }
            } else if (close is TypedArray) {
                (close as TypedArray).recycle()
            } else if (close is MediaMetadataRetriever) {
                (close as MediaMetadataRetriever).release()
            } else {
                if (close !is MediaDrm) {
                    // Any type not listed here is refused with IllegalArgumentException.
                    throw IllegalArgumentException()
                }
                close.release()
            }
        }

        /** Deletes a whole span when the cursor touches or sits inside it. */
        @JvmStatic
        public fun deleteSpanAtSelection(editable: Editable, event: KeyEvent, forwardDelete: Boolean): Boolean {
            // Acts only for a plain key press with no modifiers and a collapsed cursor; everything
            // else returns false so normal deletion runs.
            if (KeyEvent.metaStateHasNoModifiers(event.getMetaState())) {
                val selectionStart = Selection.getSelectionStart(editable)
                val selectionEnd = Selection.getSelectionEnd(editable)
                if (selectionStart != -1 && selectionEnd != -1 && selectionStart == selectionEnd) {
                    val spans = editable.getSpans(selectionStart, selectionEnd, ReplacementSpanBase::class.java)
                    if (spans != null && spans.size > 0) {
                        for (span in spans) {
                            val spanStart = editable.getSpanStart(span)
                            val spanEnd = editable.getSpanEnd(span)
                            // Backspace removes a span that ends at the cursor, and forward delete
                            // removes one that starts there. A cursor strictly inside a span
                            // removes it for either key.
                            if (forwardDelete && spanStart == selectionStart ||
                                !forwardDelete && spanEnd == selectionStart ||
                                selectionStart > spanStart && selectionStart < spanEnd
                            ) {
                                editable.delete(spanStart, spanEnd)
                                // Only the first matching span is removed per key event.
                                return true
                            }
                        }
                    }
                }
            }
            return false
        }

        @JvmStatic
        public fun millisToDuration(millis: Long): Long {
            // Doubles the value and sets the lowest bit, so 5 gives 11.
            return (millis shl 1) + 1L
        }

        @JvmStatic
        public fun endTransactionSafely(database: SupportSQLiteDatabase) {
            // Any failure, including while ending the transaction, is swallowed.
            try {
                if (database.inTransaction()) {
                    database.endTransaction()
                }
            } catch (e: Throwable) {
            }
        }

        @JvmStatic
        public fun charEquals(first: Char, second: Char, ignoreCase: Boolean): Boolean {
            if (first == second) {
                return true
            }
            if (!ignoreCase) {
                return false
            }
            val upperFirst = Character.toUpperCase(first)
            val upperSecond = Character.toUpperCase(second)
            // The second comparison lowercases the uppercased forms. This also catches characters
            // that match only in lower case.
            return upperFirst == upperSecond || Character.toLowerCase(upperFirst) == Character.toLowerCase(upperSecond)
        }

        @JvmStatic
        public fun padToThreeDigits(value: String): String {
            // Only all-digit strings are padded, so "7" gives "007", "1234" stays "1234" and "v7"
            // is returned as it is. A digit string too big for Int makes parseInt throw.
            return if (value.matches("[0-9]+".toRegex())) {
                String.format(Locale.ENGLISH, "%03d", Integer.valueOf(Integer.parseInt(value)))
            } else {
                value
            }
        }

        @JvmStatic
        public fun getBatteryInfo(deviceType: Int, infoList: List<BatteryInfo>?): BatteryInfo? {
            if (infoList == null) {
                BtLog.getTag("HeytapDeviceUtil")
                return null
            }
            for (batteryInfo in infoList) {
                // Returns the first entry whose device type equals deviceType; a null list or no
                // match gives null.
                if (batteryInfo.mDeviceType == deviceType) {
                    if (LogUtil.isDebugEnabled()) {
                        BtLog.logDebug("HeytapDeviceUtil", "getBatteryInfo, info = $batteryInfo, infoList = $infoList")
                    }
                    return batteryInfo
                }
            }
            return null
        }

        @JvmStatic
        public fun getBatteryLevel(device: BluetoothDevice): Int {
            try {
                // The value comes from ReflectiveAccessUtils under the name "getBatteryLevel". A
                // null result, a non-Int result or any exception gives -1.
                val batteryLevel =
                    ReflectiveAccessUtils.getFieldValue(device, "getBatteryLevel") as Int?
                if (batteryLevel != null) {
                    return batteryLevel
                }
            } catch (e: Exception) {
                BtLog.logError("BluetoothDeviceNative", e.toString())
            }
            return -1
        }

        @JvmStatic
        public fun getCommonImageResFile(
            context: Context?,
            res: MelodyResourceDO?,
            root: String?
        ): File? {
            if (context != null && res != null && root != null) {
                val resourceDpi = context.getResources().getConfiguration().smallestScreenWidthDp
                // An orientation of 2 is Configuration.ORIENTATION_LANDSCAPE.
                val isLandscape = context.getResources().getConfiguration().orientation == 2
                var dpiQualifier = getDpiQualifier(resourceDpi, isLandscape)
                var path = res.getPath().replace("{DPI}", dpiQualifier)
                var file = File(root, path)
                // Fallback order: the current density with "-land", then that density without it,
                // then the qualifier for 360, which is "xxhdpi". For example, a width of 700 in
                // landscape tries "w710dp-land", then "w710dp", then "xxhdpi".
                if (!file.exists() && isLandscape) {
                    dpiQualifier = getDpiQualifier(resourceDpi, false)
                    path = res.getPath().replace("{DPI}", dpiQualifier)
                    file = File(root, path)
                }
                if (!file.exists()) {
                    dpiQualifier = getDpiQualifier(360, false)
                    path = res.getPath().replace("{DPI}", dpiQualifier)
                    file = File(root, path)
                }
                if (file.exists()) {
                    return file
                }
                LogUtil.warn("ResourceUtils", "getCommonImageResPath NOT_EXISTS $file")
                return null
            }
            LogUtil.warn("ResourceUtils", "getCommonImageResPath is null, res: $res, root: $root")
            return null
        }

        @JvmStatic
        public fun getPopupImageFile(mProductId: String, mColorId: String): File {
            val modelFile = DownloadRepository.getModelFile("popup_${mProductId}_${mColorId}")
            // Falls back to the "_normal" name when the first file is missing or is a plain file,
            // so the first name is returned only when it exists as something other than a plain
            // file.
            if (!modelFile.exists() || modelFile.isFile()) {
                return DownloadRepository.getModelFile("popup_${mProductId}_${mColorId}_normal")
            }
            return modelFile
        }

        @JvmStatic
        public fun getDpiQualifier(dpi: Int, isLandscape: Boolean): String {
            return (when {
                // Thresholds are exclusive: 641 gives "w710dp", 481 to 640 give "xxxhdpi", and 480
                // or less gives "xxhdpi".
                dpi > 640 -> "w710dp"
                dpi > 480 -> "xxxhdpi"
                else -> "xxhdpi"
            }) + if (isLandscape) "-land" else ""
        }

        @JvmStatic
        public fun getCustomAttireDir(
            productId: String,
            colorId: String,
            dressId: String
        ): File {
            // Builds filesDir/custom-dress/popup-<product>-<color>-<dress>; the folder is not
            // created here.
            return File(File(AppContextHolder.context.filesDir, "custom-dress"), "popup-${productId}-${colorId}-${dressId}")
        }

        @JvmStatic
        public fun refresh(): Boolean {
            // The result of isSupported is dropped, and the method returns true every time.
            ModelManager.getInstance().isSupported()
            return true
        }

        @JvmStatic
        public fun getInstance(): MelodyUiUtils {
            // Made on first use; nothing else stores one.
            return instance ?: synchronized(MelodyUiUtils::class.java) {
                // The check is repeated under the class lock so that two racing callers end up
                // with one instance.
                instance ?: MelodyUiUtils().also { instance = it }
            }
        }

        @JvmStatic
        public fun <T : Any> getJavaClass(type: KClass<T>): Class<T> {
            // Returns the Class as the class reference reports it; for a primitive-backed KClass
            // this can be the primitive class.
            return type.java
        }

        /** Maps a primitive class to its boxed counterpart. */
        @JvmStatic
        public fun getJavaPrimitiveType(type: KClass<*>): Class<*> {
            val jClass = type.java
            // Non-primitive classes are returned unchanged, and each primitive name maps to its
            // wrapper, with "void" mapping to java.lang.Void.
            if (jClass.isPrimitive()) {
                when (jClass.getName()) {
                    "double" -> return Double::class.javaObjectType
                    "int" -> return Int::class.javaObjectType
                    "byte" -> return Byte::class.javaObjectType
                    "char" -> return Char::class.javaObjectType
                    "long" -> return Long::class.javaObjectType
                    "void" -> return java.lang.Void::class.java
                    "boolean" -> return Boolean::class.javaObjectType
                    "float" -> return Float::class.javaObjectType
                    "short" -> return Short::class.javaObjectType
                    else -> {
                    }
                }
            }
            return jClass
        }
    }

    public open fun getDialogFragmentName(): String {
        val name = javaClass.getName()
        // Keeps the text after the last '$'. For example, "a.b.Outer$Inner" gives "Inner", while a
        // name without '$' is returned whole, package included.
        return name.substring(name.lastIndexOf('$') + 1)
    }

    public open fun handleMessage(message: Message): Boolean {
        // Reports the message as not handled unless a subclass overrides it.
        return false
    }

    public open fun onReset() {
    }

    public open fun onCleared() {
    }
}
