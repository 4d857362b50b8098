/*
 * Shows the About settings screen as a preference list, installs its toolbar as the action bar,
 * and routes clicks on the open-source and honor-wall entries to other screens through the Router.
 * The host activity's intent supplies product_id, read in onCreatePreferences, and
 * device_mac_info, read in onViewCreated; both feed the honor-wall navigation and its tracking
 * report. onCreateView stores the toolbar before onViewCreated installs it. The honor-wall entry
 * is made visible here only when the product's whitelist config sets honorWall to 1.
 */
package app.about2

import com.oplus.melody.R
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.preference.Preference
import app.earbuds.AppTrackHelper
import app.earphone.PreferenceListFragment
import app.earphone.Router
import app.melody.task.WhitelistRepository
import app.model.ModelManager
import com.garberex.appcompat.preference.COUIJumpPreference
import com.garberex.appcompat.preference.COUIPreference
import com.oplus.melody.common.util.FoldUtils
import com.oplus.melody.common.util.IntentUtils
import com.oplus.melody.common.util.LogUtil
import com.oplus.melody.model.repository.earphone.EarphoneRepository2
import com.oplus.melody.model.repository.earphone.EarphoneUtils
import com.oplus.melody.ui.widget.MelodyCompatToolbar
import demo.DemoPreferences

class AboutFragment : PreferenceListFragment(), Preference.OnPreferenceClickListener {
    companion object {
        private const val TAG = "MelodyAboutFragment"

        /**
         * Preference Key: 开放源代码
         */
        private const val PREFERENCE_OPEN_SOURCE_KEY = "pref_open_source_key"

        /**
         * Preference Key: demo 测试入口
         */
        private const val PREFERENCE_DEMO_TESTING_KEY = "pref_demo_testing_key"

        /**
         * Preference Key: demo当前版本
         */
        private const val PREFERENCE_DEMO_VERSION_KEY = "pref_demo_version_key"

        /**
         * Preference Key: 荣耀
         */
        private const val PREFERENCE_HONOR_WALL_KEY = "pref_honor_wall_key"
    }

    /**
     * Stored from the inflated view in onCreateView and installed as the support action bar in
     * onViewCreated; stays null if the layout has no R.id.toolbar view.
     */
    @JvmField
    var toolbar: MelodyCompatToolbar? = null
    @JvmField
    var honorWallPreference: COUIJumpPreference? = null

    /**
     * Read from the intent's device_mac_info extra in onViewCreated and passed, possibly null, to
     * the earphone lookup and the honor-wall tracking report.
     */
    @JvmField
    var deviceMac: String? = null
    /**
     * Read from the intent's product_id extra in onCreatePreferences; it selects the whitelist
     * config and is forwarded as the honor-wall route parameter.
     */
    @JvmField
    var productId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mApplyMargin = false
        // Without this the fragment would not receive onOptionsItemSelected, so the up button
        // would do nothing here.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The !! assumes the base class always returns a view; a null result throws
        // NullPointerException here.
        val view = super.onCreateView(inflater, container, savedInstanceState)!!
        listView?.isNestedScrollingEnabled = true

        // On tablets and foldables the tablet margin is applied to both sides of the list
        // container, but only when its layout params are CoordinatorLayout params; any other
        // parent type leaves the margins unchanged.
        if (FoldUtils.isTablet(requireActivity()) || FoldUtils.isFold(requireActivity())) {
            view.findViewById<FrameLayout>(android.R.id.list_container)?.layoutParams?.let {
                if (it is CoordinatorLayout.LayoutParams) {
                    it
                } else null
            }?.let { lp ->
                lp.marginStart = resources.getDimension(R.dimen.melody_ui_margin_for_tablet).toInt()
                lp.marginEnd = resources.getDimension(R.dimen.melody_ui_margin_for_tablet).toInt()
            }
        }

        this.toolbar = view.findViewById(R.id.toolbar)
        return view
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (android.R.id.home == item.itemId) {
            LogUtil.debug(TAG, "onOptionsItemSelected home")
            // Up finishes the whole host activity; the event is still passed to super, and super's
            // result is returned.
            requireActivity().finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        LogUtil.debug(TAG, "onViewCreated toolbar: ${this.toolbar}, view: $view")
        (activity as? AppCompatActivity)?.apply {
            // Relies on onCreateView having stored the toolbar; if the host is not an
            // AppCompatActivity, none of the action-bar setup runs.
            this@AboutFragment.toolbar?.let { setSupportActionBar(it) }
            supportActionBar?.setTitle(R.string.melody_ui_menu_about)
            supportActionBar?.show()
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
        }
        deviceMac = IntentUtils.getString(activity?.intent, "device_mac_info")
    }

    /**
     * Returns true for every preference, including unknown keys, so each click is reported as
     * handled.
     */
    override fun onPreferenceClick(preference: Preference): kotlin.Boolean {
        LogUtil.i(TAG, "onPreferenceClick, key: ${preference.key}")
        when (preference.key) {
            PREFERENCE_OPEN_SOURCE_KEY -> {
                Router.lazyInstance
                val route = Router.build("/ui/about/privacy")
                route.withParam("privacy_type", "open_source")
                route.navigate(requireActivity())
            }

            PREFERENCE_HONOR_WALL_KEY -> {
                Router.lazyInstance
                val route = Router.build("/ui/honor_wall")
                // productId is null when the intent lacked product_id and is passed through
                // unchanged.
                route.withParam("product_id", productId)
                route.navigate(requireActivity())
                // The tracking report runs after navigation is started, with the earphone key
                // looked up from deviceMac through EarphoneRepository2.
                AppTrackHelper.reportFunction(
                    54,
                    productId,
                    deviceMac,
                    EarphoneUtils.getEarphoneKey(EarphoneRepository2.getInstance().findEarphone(deviceMac)),
                    ""
                )
            }

            else -> {}
        }
        return true
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // Preferences must be inflated first; each findPreference below returns null for a key the
        // XML lacks, and every use is null-safe.
        addPreferencesFromResource(R.xml.app_settings_about)
        val openSourcePreference =
            findPreference<COUIJumpPreference>(PREFERENCE_OPEN_SOURCE_KEY)
        openSourcePreference?.onPreferenceClickListener = this
        honorWallPreference =
            findPreference(PREFERENCE_HONOR_WALL_KEY)
        honorWallPreference?.onPreferenceClickListener = this
        // Must be read before the whitelist lookup below, which is keyed on it; a missing extra
        // gives null.
        productId = IntentUtils.getString(activity?.intent, "product_id")

        // The entry is turned visible only when a config exists, has a function block, and
        // honorWall equals 1; otherwise its visibility stays as declared in the XML.
        val whitelistConfig = WhitelistRepository.getInstance().findConfig(productId, null)
        if (whitelistConfig != null) {
            val function = whitelistConfig.function
            if (function != null && function.honorWall == 1) {
                honorWallPreference?.isVisible = true
            }
        }

        val demoTestingPref =
            findPreference<COUIJumpPreference>(PREFERENCE_DEMO_TESTING_KEY)
        ModelManager.getInstance().isUnsupported
        if (demoTestingPref != null) {
            // Each demo entry is handed to DemoPreferences to update, and only when it is present
            // in the XML.
            DemoPreferences.update(demoTestingPref)
        }
        val demoVersionPref =
            findPreference<COUIPreference>(PREFERENCE_DEMO_VERSION_KEY)
        ModelManager.getInstance().isConnected
        if (demoVersionPref != null) {
            DemoPreferences.update(demoVersionPref)
        }
    }
}
