/*
 * Shows the details of one kind of collected data: the row key and title come in as intent extras,
 * and they pick the purpose and scene texts, whether the content row shows, and which numeric data
 * type is queried. onCreatePreferences reads the extras and fills the static rows first, and
 * onViewCreated then sets the toolbar title and calls updateData. updateData turns the chosen time
 * window into a millisecond range ending at the start of today. loadData observes the stored
 * entries of that type and writes their count and their distinct contents into the number and
 * content rows.
 */
package app.about

import com.heytap.headset.R
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.Preference
import app.channelswitch.DispatchAdapter
import app.datacollect.DataCollectItem
import app.datacollect.DataCollectRepository
import com.garberex.appcompat.preference.COUIMenuPreference
import com.garberex.appcompat.preference.COUIPreference
import com.garberex.appcompat.preference.COUIPreferenceFragment
import com.heytap.headset.component.about.AboutPreference
import com.oplus.melody.common.util.IntentUtils
import com.oplus.melody.common.util.LogUtil
import com.oplus.melody.ui.widget.MelodyCompatToolbar
import mapper.ProductInfoMapper
import kotlin.jvm.internal.Ref
import java.util.Calendar
import java.util.Date

class CollectionDetailInfoFragment : COUIPreferenceFragment(), Preference.OnPreferenceClickListener {
    private var detailInfoTitle: String? = null
    /**
     * Row key from the "route_value" extra, such as "key_data_collect_mac"; null or empty makes
     * onCreatePreferences finish the activity.
     */
    private var detailInfoKey: String? = null
    /**
     * Menu row whose assignment text is compared with the localized window names in updateData to
     * pick the start of the query range.
     */
    private var timeRangePreference: COUIMenuPreference? = null
    private var purposePreference: COUIPreference? = null
    private var scenesPreference: COUIPreference? = null
    /**
     * Its summary is the number of entries in range, written by the observer in loadData;
     * contentPreference below gets their distinct contents.
     */
    private var numPreference: COUIPreference? = null
    private var contentPreference: AboutPreference? = null
    private val lazyHelper =
        lazy(ProductInfoMapper<Any?>(this, 6))

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setHasOptionsMenu(true)
        LogUtil.d(TAG, "onCreate")
    }

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        // Only the item with the id logged as home finishes the host activity; every item still
        // goes on to the superclass.
        if (menuItem.itemId == 16908332) {
            LogUtil.d(TAG, "onOptionsItemSelected home")
            requireActivity().finish()
        }
        return super.onOptionsItemSelected(menuItem)
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        LogUtil.d(TAG, "onViewCreated")
        (activity as? AppCompatActivity)?.let {
            (it.findViewById<View>(R.id.toolbar) as MelodyCompatToolbar?)?.let {
                    it2 -> it.setSupportActionBar(it2)
            }
            // detailInfoTitle is already filled here, because onCreatePreferences has read it from
            // the intent before the view exists.
            it.supportActionBar?.setTitle(detailInfoTitle)
            it.supportActionBar?.show()
            it.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        }

        // Runs after the preferences are found, so updateData can read the time-range row's
        // assignment.
        updateData()
    }

    override fun onPreferenceClick(preference: Preference): Boolean {
        // Clicks are only logged; returning true reports each click on these rows as handled.
        LogUtil.d(TAG, "onPreferenceClick key = ${preference.key}")
        when (preference.key) {
            "key_data_collect_time" -> {
            }
            "key_data_collect_purpose" -> {
            }
            "key_data_collect_scenes" -> {
            }
            "key_data_collect_num" -> {
            }
            "key_data_collect_content" -> {
            }
        }
        return true
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(R.xml.collection_detail_info_preferences)
        detailInfoKey = IntentUtils.getStringExtra(activity?.intent, "route_value")
        LogUtil.d(TAG, "onCreatePreferences detailInfoKey = $detailInfoKey")
        // True when the extra is missing or empty, and the early return leaves every row unset.
        if (detailInfoKey?.isEmpty() != false) {
            activity?.finish()
            return
        }
        detailInfoTitle = IntentUtils.getStringExtra(activity?.intent, "route_value2")
        if (detailInfoTitle?.isEmpty() != false) {
            activity?.finish()
            return
        }
        timeRangePreference = findPreference<Preference>("key_data_collect_time") as COUIMenuPreference?
        timeRangePreference?.let {
            it.onPreferenceClickListener = this
        }
        timeRangePreference?.let {
            // Both calls use the first entry of the data_collect_time_range array, so the first
            // query runs over that default window.
            it.g(resources.getTextArray(R.array.data_collect_time_range)[0].toString())
            it.assignment = resources.getTextArray(R.array.data_collect_time_range)[0].toString()
            it.onPreferenceChangeListener = DispatchAdapter(20, it, this)
        }

        purposePreference = findPreference<Preference>("key_data_collect_purpose") as COUIPreference?
        purposePreference?.let {
            it.onPreferenceClickListener = this
        }
        purposePreference?.let {
            // Keys that share a meaning reuse one string: os_version and device_brand both get the
            // object purpose. Any unknown key gets a null summary.
            it.summary = when (detailInfoKey) {
                "key_data_collect_os_version" -> context?.getString(R.string.data_collect_purpose_object)
                "key_data_collect_sn" -> context?.getString(R.string.data_collect_purpose_sn)
                "key_data_collect_earphone_model" -> context?.getString(R.string.data_collect_purpose_earphone_model)
                "key_data_collect_earphone_color" -> context?.getString(R.string.data_collect_purpose_color)
                "key_data_collect_lan_locale" -> context?.getString(R.string.data_collect_purpose_lan_locale)
                "key_data_collect_device_brand" -> context?.getString(R.string.data_collect_purpose_object)
                "key_data_collect_app_version" -> context?.getString(R.string.data_collect_purpose_version)
                "key_data_collect_device_model" -> context?.getString(R.string.data_collect_purpose_product)
                "key_data_collect_earphone_battery" -> context?.getString(R.string.data_collect_purpose_battery)
                "key_data_collect_device_version" -> context?.getString(R.string.data_collect_purpose_product)
                "key_data_collect_mac" -> context?.getString(R.string.data_collect_purpose_mac)
                "key_data_collect_theme" -> context?.getString(R.string.data_collect_purpose_theme)
                "key_data_collect_firmware_version" -> context?.getString(R.string.data_collect_purpose_battery)
                "key_data_collect_feedback_log" -> context?.getString(R.string.data_collect_purpose_feedback)
                "key_data_collect_fun_usage" -> context?.getString(R.string.data_collect_purpose_fun_usage)
                "key_data_collect_feedback_content" -> context?.getString(R.string.data_collect_purpose_feedback)
                "key_data_collect_hearing_enhance" -> context?.getString(R.string.data_collect_purpose_hearing_enhance)
                "key_data_collect_contact" -> context?.getString(R.string.data_collect_purpose_contact)
                else -> null
            }
        }

        scenesPreference = findPreference<Preference>("key_data_collect_scenes") as COUIPreference?
        scenesPreference?.let {
            it.onPreferenceClickListener = this
        }
        scenesPreference?.let {
            // Same key table as the purpose row but with scene strings; an unknown key again
            // clears the summary.
            it.summary = when (detailInfoKey) {
                "key_data_collect_os_version" -> context?.getString(R.string.data_collect_scenes_all)
                "key_data_collect_sn" -> context?.getString(R.string.data_collect_scenes_sn)
                "key_data_collect_earphone_model" -> context?.getString(R.string.data_collect_scenes_product)
                "key_data_collect_earphone_color" -> context?.getString(R.string.data_collect_scenes_color)
                "key_data_collect_lan_locale" -> context?.getString(R.string.data_collect_scenes_lan_locale)
                "key_data_collect_device_brand" -> context?.getString(R.string.data_collect_scenes_all)
                "key_data_collect_app_version" -> context?.getString(R.string.data_collect_scenes_version)
                "key_data_collect_device_model" -> context?.getString(R.string.data_collect_scenes_product_melody_shell)
                "key_data_collect_earphone_battery" -> context?.getString(R.string.data_collect_scenes_battery)
                "key_data_collect_device_version" -> context?.getString(R.string.data_collect_scenes_product_melody_shell)
                "key_data_collect_mac" -> context?.getString(R.string.data_collect_scenes_mac)
                "key_data_collect_theme" -> context?.getString(R.string.data_collect_scenes_theme)
                "key_data_collect_firmware_version" -> context?.getString(R.string.data_collect_scenes_battery)
                "key_data_collect_feedback_log" -> context?.getString(R.string.data_collect_scenes_all)
                "key_data_collect_fun_usage" -> context?.getString(R.string.data_collect_scenes_battery)
                "key_data_collect_feedback_content" -> context?.getString(R.string.data_collect_scenes_all)
                "key_data_collect_hearing_enhance" -> context?.getString(R.string.data_collect_scenes_hearing_enhance)
                "key_data_collect_contact" -> context?.getString(R.string.data_collect_scenes_all)
                else -> null
            }
        }

        numPreference = findPreference<Preference>("key_data_collect_num") as COUIPreference?
        numPreference?.let {
            it.onPreferenceClickListener = this
        }

        contentPreference = findPreference<Preference>("key_data_collect_content") as AboutPreference?
        contentPreference?.let {
            it.onPreferenceClickListener = this
        }
        contentPreference?.let {
            // The content summary holds one line per distinct value, so a large line limit keeps
            // the list from being cut short.
            it.maxLines = 99
        }

        // Content is hidden for these three keys, while their number row still shows a count.
        if (detailInfoKey == "key_data_collect_hearing_enhance" || detailInfoKey == "key_data_collect_theme" || detailInfoKey == "key_data_collect_fun_usage") {
            contentPreference?.let {
                it.isVisible = false
            }
        }
    }

    fun updateData() {
        // If onCreatePreferences found no key, nothing is queried.
        val key = detailInfoKey ?: return
        // Maps each row key to the data type stored with the entries. For example
        // "key_data_collect_mac" gives 4. Any other key gives 0, which the next check rejects.
        val dataType = when (key) {
            "key_data_collect_device_brand" -> 13
            "key_data_collect_device_model" -> 11
            "key_data_collect_device_version" -> 5
            "key_data_collect_os_version" -> 17
            "key_data_collect_hearing_enhance" -> 1
            "key_data_collect_mac" -> 4
            "key_data_collect_earphone_color" -> 7
            "key_data_collect_earphone_model" -> 6
            "key_data_collect_earphone_battery" -> 8
            "key_data_collect_firmware_version" -> 9
            "key_data_collect_lan_locale" -> 10
            "key_data_collect_app_version" -> 12
            "key_data_collect_theme" -> 2
            "key_data_collect_fun_usage" -> 3
            "key_data_collect_sn" -> 18
            "key_data_collect_contact" -> 14
            "key_data_collect_feedback_content" -> 15
            "key_data_collect_feedback_log" -> 16
            else -> 0
        }
        if (dataType == 0) {
            LogUtil.logWarning(TAG, "updateData dataType is 0, detailInfoKey = $detailInfoKey")
            return
        }

        // fromTime stays 0 unless a window name matches, and the check before loadData treats 0 as
        // no window.
        val fromTime = Ref.LongRef()
        val toTime = Ref.LongRef()
        val calendars = Calendar.getInstance()
        calendars.time = Date()

        // Start of the current day
        calendars[11] = 0
        calendars[12] = 0
        calendars[13] = 0
        calendars[14] = 0

        // The range ends at the start of today, so entries stamped later today fall outside it.
        toTime.element = calendars.time.time

        // The assignment is matched against localized strings, so it must hold exactly one of
        // these four texts.
        val assignment = timeRangePreference?.assignment
        if (assignment == context?.getString(R.string.data_collect_time_range_last_1_week)) {
            // 7 days are 604,800,000 ms, which still fits in an Int, so no Long literal is needed
            // here.
            fromTime.element = toTime.element - 7 * 24 * 60 * 60 * 1000
        } else if (assignment == context?.getString(R.string.data_collect_time_range_last_1_month)) {
            // 30 days are 2,592,000,000 ms, more than Int can hold, so the L forces Long
            // arithmetic. The 90-day and 365-day windows (31,536,000,000 ms) need it too.
            fromTime.element = toTime.element - 30 * 24 * 60 * 60 * 1000L
        } else if (assignment == context?.getString(R.string.data_collect_time_range_last_3_month)) {
            fromTime.element = toTime.element - 90 * 24 * 60 * 60 * 1000L
        } else if (assignment == context?.getString(R.string.data_collect_time_range_last_1_year)) {
            fromTime.element = toTime.element - 365 * 24 * 60 * 60 * 1000L
        }

        // No window matched, so nothing is loaded and both rows keep their earlier summaries.
        if (fromTime.element != 0L) {
            LogUtil.d(
                TAG, "updateData fromTime = " + fromTime.element +
                        ", toTime = " + toTime.element + ", currentTimeMillis = " + System.currentTimeMillis()
            )
            loadData(dataType, fromTime.element, toTime.element)
        }
    }

    /**
     * The items collected of the type within the range: their number and their distinct contents
     * fill the number and content rows. The database answers on the main thread, as LiveData.
     */
    private fun loadData(dataType: Int, fromTime: Long, toTime: Long) {
        // Returns when the DAO or its query result is null.
        val liveData = DataCollectRepository.dataCollectDao?.queryByType(dataType) ?: return
        // Clears any observer left by an earlier call, so repeated updates don't stack callbacks
        // that write the same rows.
        liveData.removeObservers(this)
        liveData.observe(this) { entities ->
            val items = ArrayList<DataCollectItem?>()
            // The range is inclusive at both ends. A null content is stored as "", which
            // distinctDataContents then drops.
            entities?.filter { it.mTime in fromTime..toTime }?.forEach {
                items.add(DataCollectItem(it.mDataType, it.mTime, it.mDataContentType, it.mDataContent ?: ""))
            }
            // Counts every entry in range, duplicates included, whereas the content row lists each
            // value once.
            numPreference?.summary = items.size.toString()
            // Each distinct content goes on its own line, and an empty list leaves an empty
            // summary.
            contentPreference?.summary = distinctDataContents(items).joinToString("\n")
        }
    }

    companion object {
        private const val TAG = "CollectionDetailInfoFragment"

        // Collects the non-empty data contents of the items, without duplicates
        @JvmStatic
        fun distinctDataContents(list: ArrayList<DataCollectItem?>): ArrayList<String> {
            // Keeps the order in which values first appear: ["a", "", "a", "b"] gives ["a", "b"].
            val arrayList = ArrayList<String>()
            for (item in list) {
                val dataContent = item?.dataContent
                // contains scans the whole result, so the cost grows with the square of the input
                // size.
                if (!(dataContent == null || dataContent.isEmpty()) && !arrayList.contains(
                        item?.dataContent
                    )
                ) {
                    // The check above has already ruled out null here.
                    arrayList.add(item?.dataContent!!)
                }
            }
            return arrayList
        }
    }
}
