/*
 * Shows the sound settings page built from an XML preference resource. onCreate reads routing and
 * device details from the arguments, and onViewCreated then sets the toolbar as the action bar,
 * prepares the keep-screen-on switch and the cache entry, obtains the view model and observes the
 * repository's cache-clean state for the lifetime of the view. Selecting the up button finishes
 * the hosting activity.
 */
package app.soundsettings

import com.oplus.melody.R
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.zaldario.SettingsCallback
import app.earphone.PreferenceListFragment
import app.async.LiveDataHelper
import app.melody.PrivacyPreferences
import app.ui.lambda.DispatchingCallback
import analytics.EarphoneStateMapper
import com.garberex.appcompat.preference.COUISwitchPreference
import com.oplus.melody.common.util.LogUtil
import com.oplus.melody.model.repository.zenmode.SoundCacheCleanEvent
import com.oplus.melody.model.repository.zenmode.ZenModeRepository
import com.oplus.melody.ui.component.detail.sound.settings.SoundSettingsViewModel
import com.oplus.melody.ui.widget.MelodyCompatToolbar
import com.oplus.melody.ui.widget.MelodyUiCOUIJumpPreference

public class SoundSettingsFragment : PreferenceListFragment() {
    @JvmField
    var mCleanState: SoundCacheCleanEvent? = null
    @JvmField
    var cachePreference: MelodyUiCOUIJumpPreference? = null
    /** Whether the sound cache holds anything (set when its size is read). */
    @JvmField
    var hasCache = false
    private var keepScreenOnPreference: COUISwitchPreference? = null
    /**
     * Raw strings from the route_value, route_value2 and route_value3 arguments; each is null when
     * the key is absent or the fragment has no arguments.
     */
    @JvmField
    var routeValue: String? = null
    @JvmField
    var routeValue2: String? = null
    @JvmField
    var routeValue3: String? = null
    @JvmField
    var viewModel: SoundSettingsViewModel? = null
    /** The device whose sound cache is cleaned (from the page's arguments). */
    @JvmField
    var mDeviceAddress: String? = null
    @JvmField
    var mProductId: String? = null
    @JvmField
    var mDeviceName: String? = null

    public override fun onCreatePreferences(savedInstanceState: android.os.Bundle?, rootKey: String?) {
        addPreferencesFromResource(R.xml.melody_ui_sound_settings)
    }

    public override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        // Clears the base class's margin flag in onCreate, so it is already set before the view is
        // created.
        mApplyMargin = false
        routeValue = arguments?.getString("route_value", null)
        routeValue2 = arguments?.getString("route_value2", null)
        routeValue3 = arguments?.getString("route_value3", null)
        // With no arguments bundle, the safe calls leave the device address, product id and name
        // null instead of throwing.
        mDeviceAddress = arguments?.getString("device_mac_info")
        mProductId = arguments?.getString("product_id")
        mDeviceName = arguments?.getString("device_name")
    }

    public override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home id arrives here only because onViewCreated enables the up button and the
        // options menu; the activity is finished, and the call still goes to super for the return
        // value.
        if (item.getItemId() == android.R.id.home) {
            LogUtil.d("SoundSettingsFragment", "onOptionsItemSelected home")
            val activity = activity
            if (activity != null) {
                activity.finish()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onViewCreated(view: View, savedInstanceState: android.os.Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Needed so that this fragment receives onOptionsItemSelected, including the up button
        // press.
        setHasOptionsMenu(true)
        val toolbar = view.findViewById<MelodyCompatToolbar>(R.id.toolbar)
        val activity = activity as AppCompatActivity?
        if (activity == null) {
            return
        }
        activity.setSupportActionBar(toolbar)
        val actionBar = activity.supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setHomeButtonEnabled(true)
            actionBar.setTitle(R.string.melody_ui_sound_settings_title)
        }
        val keepScreenOnPreference = findPreference<COUISwitchPreference>("key_keep_screen_on")
        this.keepScreenOnPreference = keepScreenOnPreference
        if (keepScreenOnPreference != null) {
            keepScreenOnPreference.setOnPreferenceChangeListener(EarphoneStateMapper(22))
        }
        val keepScreenOnPreference2 = this.keepScreenOnPreference
        if (keepScreenOnPreference2 != null) {
            // The switch is read from the "melody-model-settings" store and defaults to true when
            // the key has never been saved.
            keepScreenOnPreference2.setChecked(PrivacyPreferences.getPreferences("melody-model-settings").getBoolean("sound_settings_keep_screen_on", true))
        }
        val cachePreference = findPreference<MelodyUiCOUIJumpPreference>("key_cache")
        this.cachePreference = cachePreference
        if (cachePreference != null) {
            // The cache entry starts with no jump arrow and an empty summary.
            cachePreference.hideJumpView(true)
        }
        val cachePreference2 = this.cachePreference
        if (cachePreference2 != null) {
            cachePreference2.setSummary("")
        }
        val cachePreference3 = this.cachePreference
        if (cachePreference3 != null) {
            // Clicks on the cache entry go to a SettingsCallback built with this fragment and the
            // value 12.
            cachePreference3.setOnPreferenceClickListener(SettingsCallback(this, 12))
        }
        val store = viewModelStore
        val factory = getDefaultViewModelProviderFactory()
        // The provider uses this fragment's own store, so the view model is scoped to the fragment
        // and not to the activity.
        this.viewModel = ViewModelProvider(store, factory).get(SoundSettingsViewModel::class.java)
        // Observing with the view's lifecycle owner ends the subscription when the view is
        // destroyed, so a recreated view does not add a second observer; each emitted value is
        // passed to DispatchingCallback(this, 16).
        LiveDataHelper.mirrorLiveData(ZenModeRepository.getInstance().getSoundCleanCacheState()).observe(getViewLifecycleOwner(), DispatchingCallback(this, 16).let { callback -> Observer<Any?> { callback(it) } })
    }
}
