/*
 * A lab settings screen for one earphone. onCreate takes the device address, name, product id and
 * colour from the host activity's intent, and it finishes the host when the address or the name is
 * empty. While the preferences are built, each feature entry is shown only when the product's
 * whitelist config allows it (auto volume also needs the earphone's capabilities), and this
 * fragment becomes its click listener. A click opens that feature's screen and passes the same
 * four values along. Once the view exists, onViewCreated installs the toolbar and observes the
 * earphone's live data for as long as the view lives.
 */
package app.lab

import app.channelswitch.CallbackDispatcher
import app.earphone.PreferenceListFragment
import app.earphone.Router
import app.headset.support.GeneralHelper
import app.melody.task.WhitelistRepository
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModelProvider
import androidx.preference.Preference
import com.garberex.appcompat.preference.COUIJumpPreference
import com.garberex.appcompat.preference.COUIPreferenceCategory
import com.garberex.appcompat.toolbar.COUIToolbar
import app.melody.FunctionTracker
import com.oplus.melody.common.util.FoldUtils
import com.oplus.melody.common.util.LogUtil
import com.oplus.melody.common.util.WhitelistUtils
import com.oplus.melody.model.repository.earphone.EarphoneDTO
import com.oplus.melody.model.repository.earphone.EarphoneRepository2
import com.oplus.melody.model.repository.earphone.EarphoneUtils
import com.oplus.melody.ui.component.detail.lab.MelodyLabViewModel

class MelodyLabFragment : PreferenceListFragment(), Preference.OnPreferenceClickListener {
    /**
     * These preference references stay null unless onCreatePreferences finds the feature
     * supported; onPreferenceClick never reads them.
     */
    var autoVolumeCategory: COUIPreferenceCategory? = null
    var autoVolumePref: COUIJumpPreference? = null
    /**
     * Nullable because getStringExtra returns null for a missing extra; init sets all four strings
     * to empty until onCreate overwrites them.
     */
    var mDeviceName: String?
    var mAddress: String?
    var longPressCategory: COUIPreferenceCategory? = null
    var longPressPref: COUIJumpPreference? = null
    var productColor: String?
    var productId: String?
    var speechPerceptionCategory: COUIPreferenceCategory? = null
    var speechPerceptionPref: COUIJumpPreference? = null
    lateinit var mLabVM: MelodyLabViewModel

    init {
        mAddress = ""
        mDeviceName = ""
        productId = ""
        productColor = ""
    }

    /**
     * Every click returns true, marking it handled, even for a key that matches no branch.
     */
    override fun onPreferenceClick(preference: Preference): Boolean {
        LogUtil.i("MelodyLabFragment", "onPreferenceClick: ${preference.key}")
        when (preference.key) {
            "long_press_volume" -> {
                val router = Router.build("/ui/long_press_volume")
                router.withString("device_mac_info", mAddress)
                router.withString("device_name", mDeviceName)
                router.withString("product_id", productId)
                router.withString("product_color", productColor)
                router.withString("route_from", "lab")
                router.navigate(requireActivity())
                FunctionTracker.report(78, productId, mAddress, EarphoneUtils.getReportString(EarphoneRepository2.getInstance().findEarphone(mAddress)), "")
            }

            "pref_auto_volume" -> {
                val router = Router.build("/ui/control_auto_volume")
                router.withString("device_mac_info", mAddress)
                router.withString("device_name", mDeviceName)
                router.withString("product_id", productId)
                router.withString("product_color", productColor)
                router.withString("route_from", "lab")
                router.navigate(requireActivity())
            }
            "speech_perception" -> {
                // Unlike the other two routes, this one adds no route_from extra and navigates
                // from context rather than requireActivity().
                val router = Router.build("/ui/speech_perception")
                router.withString("device_mac_info", mAddress)
                router.withString("device_name", mDeviceName)
                router.withString("product_id", productId)
                router.withString("product_color", productColor)
                router.navigate(context)
                FunctionTracker.report(64, productId, mAddress, EarphoneUtils.getReportString(EarphoneRepository2.getInstance().findEarphone(mAddress)), "")
            }
        }
        return true
    }

    override fun onCreate(bundle: Bundle?) {
        // The extras are read before super.onCreate, so productId and mDeviceName are already set
        // if the superclass builds the preferences (which read them through the whitelist lookups)
        // during its own onCreate.
        val intent = requireActivity().intent
        mAddress = intent.getStringExtra("device_mac_info")
        mDeviceName = intent.getStringExtra("device_name")
        productId = intent.getStringExtra("product_id")
        productColor = intent.getStringExtra("product_color")
        super.onCreate(bundle)
        // TextUtils.isEmpty is true for null as well as for an empty string, so a missing extra
        // also finishes the host; the return skips setHasOptionsMenu.
        if (TextUtils.isEmpty(mAddress)) {
            LogUtil.error("MelodyLabFragment", "onCreate mAddress is empty")
            requireActivity().finish()
            return
        }
        if (TextUtils.isEmpty(mDeviceName)) {
            LogUtil.error("MelodyLabFragment", "onCreate mDeviceName is empty")
            requireActivity().finish()
            return
        }

        setHasOptionsMenu(true)
    }

    override fun onCreateView(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View? {
        val onCreateView = super.onCreateView(layoutInflater, viewGroup, bundle)
        val c = listView
        if (c != null) {
            c.setNestedScrollingEnabled(true)
        }
        // Phones get the view unchanged; only large-screen or tablet devices have the list
        // container inset at both ends.
        if (!FoldUtils.isLargeScreen(requireActivity()) && !FoldUtils.isTablet(requireActivity())) {
            return onCreateView
        }
        
        // The cast needs list_container to sit in a CoordinatorLayout, or it throws
        // ClassCastException; the margins are changed on the existing params object.
        val frameLayout = onCreateView!!.findViewById<View>(android.R.id.list_container) as FrameLayout
        // getDimension gives pixels as a float and toInt truncates, so 24.75 becomes 24.
        val dimension = resources.getDimension(2131167551).toInt()
        val margin = frameLayout.layoutParams as CoordinatorLayout.LayoutParams
        margin.setMarginStart(dimension)
        margin.setMarginEnd(dimension)

        return onCreateView
    }

    /**
     * Home finishes the host but still falls through to the superclass, whose result is returned.
     */
    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        if (menuItem.itemId == android.R.id.home) {
            LogUtil.debug("MelodyLabFragment", "onOptionsItemSelected home")
            requireActivity().finish()
        }
        return super.onOptionsItemSelected(menuItem)
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        val appCompatActivity = activity as? AppCompatActivity
        val rootActivity = appCompatActivity
        // Without an AppCompatActivity host, or with a host that onCreate finished, neither the
        // toolbar nor the earphone observation is set up, and mLabVM stays unset.
        if (rootActivity == null || rootActivity.isFinishing) {
            return
        }
        rootActivity.setSupportActionBar(view.findViewById<View>(2131297761) as COUIToolbar?)

        val actionBar = rootActivity.supportActionBar
        if (actionBar != null) {
            actionBar.setTitle(2131887807)
            actionBar.show()
            actionBar.setDisplayHomeAsUpEnabled(true)
        }
        mLabVM = ViewModelProvider(this).get(MelodyLabViewModel::class.java)
        // The earphone stream for mAddress is mapped by GeneralHelper(6) and then passed through
        // distinctUntilChanged, so the dispatcher only receives a value that differs from the
        // previous one. Observing with viewLifecycleOwner detaches the observer when the view is
        // destroyed. The !! rests on onCreate having finished the host for a null or empty
        // address, and the isFinishing check above returns in that case.
        Transformations.distinctUntilChanged(Transformations.map<EarphoneDTO, Any?>(EarphoneRepository2.getInstance().getEarphoneLiveData(mAddress!!), GeneralHelper(6))).observe(viewLifecycleOwner, CallbackDispatcher(this, 19).let { dispatcher -> Observer<Any?> { dispatcher.invoke(it) } })
    }

    /**
     * All three features are handled alike. When a feature is supported, its category is made
     * visible and its entry gets this fragment as click listener; otherwise the fields stay null
     * and the entry gets no listener.
     */
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(2132082713)
        LogUtil.i("MelodyLabFragment", "initPreferenceView: " + isFeatureSupported(23) + "," + isFeatureSupported(4))
        if (isFeatureSupported(23)) {
            autoVolumeCategory = findPreference<Preference>("pref_auto_volume_category")?.let { it as COUIPreferenceCategory }
            autoVolumePref = findPreference<Preference>("pref_auto_volume")?.let { it as COUIJumpPreference }
            autoVolumeCategory?.setVisible(true)
            autoVolumePref?.setOnPreferenceClickListener(this)
        }
        if (isFeatureSupported(4)) {
            longPressCategory = findPreference<Preference>("long_press_volume_category")?.let { it as COUIPreferenceCategory }
            longPressPref = findPreference<Preference>("long_press_volume")?.let { it as COUIJumpPreference }
            longPressCategory?.setVisible(true)
            longPressPref?.setOnPreferenceClickListener(this)
        }
        // A missing config or function block passes -1 to WhitelistUtils.isSupported, with false
        // as the default.
        if (WhitelistUtils.isSupported(WhitelistRepository.getInstance().getConfig(productId, mDeviceName)?.function?.speechPerception ?: -1, false)) {
            speechPerceptionCategory = findPreference<Preference>("speech_perception_category")?.let { it as COUIPreferenceCategory }
            speechPerceptionPref = findPreference<Preference>("speech_perception")?.let { it as COUIJumpPreference }
            speechPerceptionCategory?.setVisible(true)
            speechPerceptionPref?.setOnPreferenceClickListener(this)
        }
    }

    // 4: long press volume, 23: automatic volume control (needs ear capability 28)
    fun isFeatureSupported(i: Int): Boolean {
        // With no config or no function block, every feature id returns false.
        val dto = WhitelistRepository.getInstance().getConfig(productId, mDeviceName)
        val function = dto?.function ?: return false
        // The earphone is looked up for any id, though only 23 uses it.
        val dto1 = EarphoneRepository2.getInstance().findEarphone(mAddress)
        if (i == 4) {
            return WhitelistUtils.isSupported(function.longPressVolume, false)
        }
        // Any id other than 4 or 23 returns false. For example, 23 needs the whitelist flag, a
        // known earphone and capability 28 in its earCapability.
        return i == 23 && WhitelistUtils.isSupported(function.controlAutoVolumeSupport, false) && dto1 != null && EarphoneUtils.hasCapability(28, dto1.earCapability)
    }

}
