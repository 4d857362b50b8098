package app.core

import android.widget.TextView
import androidx.recyclerview.widget.ListUpdateCallback
import app.callbacks2.CarouselDressAdapter2
import app.earphone.Router
import app.hearing.HearingEnhancementPrepareDetectFragment
import app.hearing.ValueCallback
import app.media.util.Assertions
import app.melody.FastClickUtils
import app.service.speech.TranslationHelper
import app.ui.attrs3.MelodyUiUtils
import collect.immutable.EmptyImmutableList
import collect.immutable.ImmutableList
import collect.immutable.ListHelper
import com.google.gson.JsonIOException
import com.google.gson.internal.ObjectConstructor
import com.oplus.melody.common.addon.MelodyAppEnterInfo
import com.oplus.melody.common.addon.MelodyAppExitInfo
import com.oplus.melody.common.addon.MelodyOnAppSwitchObserver
import com.oplus.melody.common.util.LogUtil
import cues.CueEntry
import cues.EqDialogDismissListener
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.Collections
import java.util.EnumMap
import java.util.concurrent.TimeUnit
import spans.CueSpan
import sqlconnection.SqlConnectionImpl
import sqldriver.SqlConnection
import sqldriver.SqlDriver
import sqlhelper.SqlOpenHelper
import strings.KotlinStrings
import timeline.TimelineSource

/**
 * Which interfaces are valid depends on what data holds. Each override casts data to the type it
 * needs and throws ClassCastException on any other instance.
 */
@Suppress("UNCHECKED_CAST")
class TimelineAdapter : ListUpdateCallback, ValueCallback, EqDialogDismissListener, ObjectConstructor<Any>,
    MelodyOnAppSwitchObserver, TimelineSource, SqlDriver {
    val data: Any?

    constructor(obj: Any?) {
        this.data = obj
    }

    constructor(openHelper: SqlOpenHelper) {
        this.data = openHelper
    }

    /**
     * Mode 9 gives a LinkedHashSet, mode 12 an ArrayList, and any other value a LinkedHashMap.
     */
    constructor(mode: Int) {
        if (mode == 9) {
            this.data = LinkedHashSet<Any?>()
        } else if (mode != 12) {
            this.data = LinkedHashMap<Any?, Any?>()
        } else {
            this.data = ArrayList<Any?>()
        }
    }

    override fun openDatabase(fileName: String): SqlConnection {
        val sqlOpenHelper = this.data as SqlOpenHelper
        val databaseName = sqlOpenHelper.databaseName
        // A null database name means in-memory, and then only ":memory:" is accepted.
        if (databaseName == null) {
            if (fileName != ":memory:") {
                throw IllegalArgumentException("This driver is configured to open an in-memory database but a file-based named '" + fileName + "' was requested.")
            }
        } else if (databaseName != fileName && KotlinStrings.normalize(databaseName) != KotlinStrings.normalize(fileName)) {
            throw IllegalArgumentException("This driver is configured to open a database named '" + sqlOpenHelper.databaseName + "' but '" + fileName + "' was requested.")
        }
        return SqlConnectionImpl(sqlOpenHelper.getWritableDatabase())
    }

    /**
     * List positions map to adapter positions shifted by one, so adapter position 0 never receives
     * these updates.
     */
    override fun onInserted(position: Int, count: Int) {
        (this.data as CarouselDressAdapter2).notifyItemRangeInserted(position + 1, count)
    }

    override fun onChanged(position: Int, count: Int, payload: Any?) {
        (this.data as CarouselDressAdapter2).notifyItemRangeChanged(position + 1, count, payload)
    }

    override fun onRemoved(position: Int, count: Int) {
        (this.data as CarouselDressAdapter2).notifyItemRangeRemoved(position + 1, count)
    }

    /**
     * Both ends of a move are shifted by the same offset as the range updates.
     */
    override fun onMoved(fromPosition: Int, toPosition: Int) {
        (this.data as CarouselDressAdapter2).notifyItemMoved(fromPosition + 1, toPosition + 1)
    }

    override fun onResult(value: Any?) {
        val textView = value as TextView
        val hearingEnhancementPrepareDetectFragment = this.data as HearingEnhancementPrepareDetectFragment
        val address = hearingEnhancementPrepareDetectFragment.viewModel.address
        val deviceName = hearingEnhancementPrepareDetectFragment.viewModel.deviceName
        val productId = hearingEnhancementPrepareDetectFragment.viewModel.productId
        val colorId = hearingEnhancementPrepareDetectFragment.viewModel.colorId
        // Logging happens before the fast-click guard, so rejected taps are logged too.
        LogUtil.e("HearingEnhancementPrepareDetectFragment", "initStartLinkText.onCallback, address: " + address + ", deviceName: " + deviceName + ", productId: " + productId + ", colorId: " + colorId, null)
        if (FastClickUtils.isFastDoubleClick(0)) {
            LogUtil.v("HearingEnhancementPrepareDetectFragment", "click too frequently, return")
            return
        }
        MelodyUiUtils.getInstance()
        val routeBuilder = Router.Builder.create("/ui/fit_detection")
        routeBuilder.putExtra("device_mac_info", address)
        routeBuilder.putExtra("device_name", deviceName)
        routeBuilder.putExtra("product_id", productId)
        // The color id is passed as a string extra, not a number.
        routeBuilder.putExtra("product_color", colorId.toString())
        routeBuilder.navigate(textView)
    }

    override fun isEnabled(): Boolean {
        return true
    }

    // Inserts the entry sorted by start time; returns whether it is active at the given time.
    override fun addItem(entry: CueEntry, time: Long): Boolean {
        val startTime = entry.startTime
        // A start time of Long.MIN_VALUE + 1 marks an unset time and is rejected. An end time with
        // that value means the entry never ends.
        Assertions.checkArgument(startTime != -9223372036854775807L)
        var isActive: Boolean
        if (startTime <= time) {
            val endTime = entry.endTime
            isActive = endTime == -9223372036854775807L || time < endTime
        } else {
            isActive = false
        }
        // Scanning from the end places the entry after the last one with an equal or earlier
        // start. The list stays sorted by start time, and equal starts keep their insertion order.
        val list = this.data as ArrayList<CueEntry>
        for (i in list.size - 1 downTo 0) {
            if (startTime >= list[i].startTime) {
                list.add(i + 1, entry)
                return isActive
            }
            // Any later-starting entry that has already begun supersedes the new one. For example,
            // with starts [0, 5] and time 6, adding start 2 inserts at index 1 and returns false.
            if (list[i].startTime <= time) {
                isActive = false
            }
        }
        list.add(0, entry)
        return isActive
    }

    override fun construct(): Any {
        val type = this.data as Type
        // A raw EnumMap type carries no enum class to build from.
        if (type is ParameterizedType) {
            val argument = type.actualTypeArguments[0]
            if (argument is Class<*>) {
                // The enum type is only known at runtime; the type argument is erased.
                return EnumMap<TimeUnit, Any?>(argument as Class<TimeUnit>)
            }
            throw JsonIOException("Invalid EnumMap type: " + type.toString())
        }
        throw JsonIOException("Invalid EnumMap type: " + type.toString())
    }

    override fun onActivityEnter(info: MelodyAppEnterInfo) {
        val targetName = info.targetName
        val translationHelper = this.data as TranslationHelper
        // The status is refreshed before it is sent, so the message carries the new target type.
        translationHelper.status = translationHelper.getTargetType(targetName)
        LogUtil.log("AITranslationHelper", "mTranslationObserver, onActivityEnter,targetName = " + info.targetName + ", type = " + translationHelper.status)
        // Enter reports 1 and exit reports 0, along with the same status lookup.
        TranslationHelper.sendTranslationAppStatus(translationHelper, 1, translationHelper.status)
    }

    override fun onActivityExit(info: MelodyAppExitInfo) {
        val targetName = info.targetName
        val translationHelper = this.data as TranslationHelper
        translationHelper.status = translationHelper.getTargetType(targetName)
        LogUtil.log("AITranslationHelper", "mTranslationObserver, onActivityExit,targetName = " + info.targetName + ", type = " + translationHelper.status)
        TranslationHelper.sendTranslationAppStatus(translationHelper, 0, translationHelper.status)
    }

    override fun clear() {
        (this.data as ArrayList<*>).clear()
    }

    override fun onAppEnter(info: MelodyAppEnterInfo) {
    }

    override fun onAppExit(info: MelodyAppExitInfo) {
    }

    // Index of the first entry starting after the given time.
    fun indexOfTime(time: Long): Int {
        // This is a linear scan. An entry whose start equals time counts as started, and the
        // result is list.size when every entry has started.
        var i = 0
        while (true) {
            val list = this.data as ArrayList<CueEntry>
            if (i >= list.size) {
                return list.size
            }
            if (time < list[i].startTime) {
                return i
            }
            i++
        }
    }

    override fun getItemAt(time: Long): ImmutableList<*> {
        val index = indexOfTime(time)
        if (index == 0) {
            return EmptyImmutableList.EMPTY
        }
        val list = this.data as ArrayList<CueEntry>
        val entry = list[index - 1]
        val endTime = entry.endTime
        // The covering entry is the last one to have started. If it has already ended, no cues
        // apply even when later entries exist.
        if (endTime != -9223372036854775807L && time >= endTime) {
            return EmptyImmutableList.EMPTY
        }
        return entry.cues
    }

    override fun getType(): Int {
        return 1
    }

    override fun getPeriodOffset(index: Int): Long {
        Assertions.checkArgument(index == 0)
        return 0L
    }

    override fun findStartIndex(time: Long): Int {
        // Only negative times map to index 0. Every other time returns -1.
        return if (time < 0L) 0 else -1
    }

    override fun findNextEventTime(time: Long): Long {
        val list = this.data as ArrayList<CueEntry>
        // Long.MIN_VALUE is returned when no later event exists, including for an empty list.
        var nextTime = Long.MIN_VALUE
        if (!list.isEmpty()) {
            if (time < list[0].startTime) {
                return list[0].startTime
            }
            for (i in 1 until list.size) {
                val entry = list[i]
                if (time < entry.startTime) {
                    val previousEnd = list[i - 1].endTime
                    val startTime = entry.startTime
                    // A gap before the next start makes the previous end the nearer event. For
                    // example, with entries [0..3] and [5..] at time 2, the result is 3, not 5.
                    if (previousEnd != -9223372036854775807L && previousEnd > time && previousEnd < startTime) {
                        return previousEnd
                    }
                    return startTime
                }
            }
            val last = ListHelper.last(list) as CueEntry
            val endTime = last.endTime
            if (endTime != -9223372036854775807L && time < endTime) {
                nextTime = endTime
            }
        }
        return nextTime
    }

    override fun discardBefore(time: Long) {
        val index = indexOfTime(time)
        if (index == 0) {
            return
        }
        val list = this.data as ArrayList<CueEntry>
        // The entry covering time is kept. It is dropped only when it ended strictly before time.
        // For example, with starts [0, 5, 10], time 7 and entry 5 ending at 6, the first two
        // entries are removed.
        var end = index - 1
        val endTime = list[end].endTime
        if (endTime != -9223372036854775807L && endTime < time) {
            end = index
        }
        list.subList(0, end).clear()
    }

    override fun getCueList(time: Long): List<*> {
        // The backing list itself is returned, so a later clear or discard changes what callers
        // see.
        return if (time >= 0L) this.data as List<*> else Collections.emptyList<Any>()
    }

    override fun findPreviousTime(time: Long): Long {
        val list = this.data as ArrayList<CueEntry>
        if (!list.isEmpty() && time >= list[0].startTime) {
            var i = 1
            while (true) {
                if (i >= list.size) {
                    val last = ListHelper.last(list) as CueEntry
                    val endTime = last.endTime
                    // Past the last start, the result is that entry's start while it is still
                    // running, and its end once it has finished.
                    return if (endTime == -9223372036854775807L || time < endTime) last.startTime else endTime
                }
                val entry = list[i]
                val startTime = entry.startTime
                if (time == startTime) {
                    return startTime
                }
                if (time < startTime) {
                    val previous = list[i - 1]
                    val previousEnd = previous.endTime
                    return if (previousEnd == -9223372036854775807L || previousEnd > time) previous.startTime else previousEnd
                }
                i++
            }
        } else {
            // An empty list or a time before the first start yields the unset marker.
            return -9223372036854775807L
        }
    }

    fun putIfAbsent(span: CueSpan) {
        val times = span.times
        // Spans without times are skipped. For each first time, the first span stored is kept.
        if (times.size > 0) {
            val map = this.data as LinkedHashMap<Any?, Any?>
            if (!map.containsKey(times[0])) {
                map.put(span.times[0], span)
            }
        }
    }
}
