/*
 * Lists the kinds of data the app collects as jump rows and opens a detail page for the one
 * tapped. onCreatePreferences inflates the list and registers the fragment as click listener on
 * eighteen rows. Their keys are the same ones the detail fragment maps to data types.
 * onPreferenceClick passes the row's key and title as the "route_value" and "route_value2" extras,
 * which CollectionDetailInfoFragment reads in its onCreatePreferences.
 */
package app.about

import com.heytap.headset.R
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.Preference
import com.garberex.appcompat.preference.COUIJumpPreference
import com.garberex.appcompat.preference.COUIPreferenceFragment
import com.oplus.melody.common.util.LogUtil
import com.oplus.melody.ui.widget.MelodyCompatToolbar

class CollectionListFragment : COUIPreferenceFragment(), Preference.OnPreferenceClickListener {

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setHasOptionsMenu(true)
    }

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        // Same home handling as the detail page: finish the activity, then let the superclass run.
        if (menuItem.itemId == 16908332) {
            LogUtil.d(TAG, "onOptionsItemSelected home")
            requireActivity().finish()
        }
        return super.onOptionsItemSelected(menuItem)
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        (activity as? AppCompatActivity)?.let {
            (it.findViewById<View>(R.id.toolbar) as MelodyCompatToolbar?)?.let {
                    it2 -> it.setSupportActionBar(it2)
            }
            // The title is a fixed string resource, unlike the detail page, which takes its title
            // from the intent.
            it.supportActionBar?.setTitle(R.string.data_collect_active)
            it.supportActionBar?.show()
            it.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        }
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(R.xml.collection_preferences)

        // A row missing from the XML yields null and is skipped; a row with another type would
        // fail the cast.
        val preference = findPreference<Preference>("key_data_collect_hearing_enhance") as COUIJumpPreference?
        preference?.onPreferenceClickListener = this

        val fragment = findPreference<Preference>("key_data_collect_theme") as COUIJumpPreference?
        fragment?.onPreferenceClickListener = this

        val preference2 = findPreference<Preference>("key_data_collect_fun_usage") as COUIJumpPreference?
        preference2?.onPreferenceClickListener = this

        val preference3 = findPreference<Preference>("key_data_collect_mac") as COUIJumpPreference?
        preference3?.onPreferenceClickListener = this

        val preference4 = findPreference<Preference>("key_data_collect_sn") as COUIJumpPreference?
        preference4?.onPreferenceClickListener = this

        val preference5 = findPreference<Preference>("key_data_collect_device_version") as COUIJumpPreference?
        preference5?.onPreferenceClickListener = this

        val preference6 = findPreference<Preference>("key_data_collect_earphone_model") as COUIJumpPreference?
        preference6?.onPreferenceClickListener = this

        val preference7 = findPreference<Preference>("key_data_collect_earphone_color") as COUIJumpPreference?
        preference7?.onPreferenceClickListener = this

        val preference8 = findPreference<Preference>("key_data_collect_earphone_battery") as COUIJumpPreference?
        preference8?.onPreferenceClickListener = this

        val preference9 = findPreference<Preference>("key_data_collect_firmware_version") as COUIJumpPreference?
        preference9?.onPreferenceClickListener = this

        val preference10 = findPreference<Preference>("key_data_collect_lan_locale") as COUIJumpPreference?
        preference10?.onPreferenceClickListener = this

        val preference11 = findPreference<Preference>("key_data_collect_device_model") as COUIJumpPreference?
        preference11?.onPreferenceClickListener = this

        val preference12 = findPreference<Preference>("key_data_collect_app_version") as COUIJumpPreference?
        preference12?.onPreferenceClickListener = this

        val preference13 = findPreference<Preference>("key_data_collect_device_brand") as COUIJumpPreference?
        preference13?.onPreferenceClickListener = this

        val preference14 = findPreference<Preference>("key_data_collect_contact") as COUIJumpPreference?
        preference14?.onPreferenceClickListener = this

        val jumpPreference = findPreference<Preference>("key_data_collect_feedback_content") as COUIJumpPreference?
        jumpPreference?.onPreferenceClickListener = this

        val jumpPreference2 = findPreference<Preference>("key_data_collect_feedback_log") as COUIJumpPreference?
        jumpPreference2?.onPreferenceClickListener = this

        val jumpPreference3 = findPreference<Preference>("key_data_collect_os_version") as COUIJumpPreference?
        jumpPreference3?.onPreferenceClickListener = this
    }

    override fun onPreferenceClick(preference: Preference): Boolean {
        LogUtil.d(TAG, "onPreferenceClick " + preference.key)
        val key: String? = preference.key
        // A row without a key opens nothing, but the click is still reported as handled.
        if (key != null) {
            // The title becomes the detail page's toolbar title, and an empty title makes that
            // page close at once.
            val title = preference.title as String?
            // Opens the detail page with the clicked key and its title
            val intent = android.content.Intent(requireActivity(), com.heytap.headset.component.about.CollectionDetailInfoActivity::class.java)
            // Both extra names must match the ones CollectionDetailInfoFragment reads, or the
            // detail page finishes right away.
            intent.putExtra("route_value", key)
            intent.putExtra("route_value2", title)
            requireActivity().startActivity(intent)
        }
        return true
    }

    companion object {
        private const val TAG: String = "CollectionListFragment"
    }
}
