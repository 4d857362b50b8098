/*
 * Builds the About settings screen as a preference list. onCreatePreferences inflates the XML,
 * reads device_mac_info and product_id from the arguments, hides or shows rows and registers this
 * fragment as the click listener, and onPreferenceClick then routes by preference key. When
 * FeatureOptions.heyMelodyHeadset is set, onViewCreated registers updateReceiver. onResume and
 * that receiver call refreshUpdateState, which turns the app-version row's red dot, arrow and
 * click handling on or off, and onDestroy unregisters the receiver. The preference and dialog
 * fields are shared by these callbacks; every access is null-safe, so a row missing from the XML
 * is skipped rather than failing.
 */
package app.about

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.Preference
import app.async.FeatureOptions
import app.async.ThreadUtils
import app.dispatch2.LambdaDispatcher
import app.dispatch4.LazyInitSupplier
import app.earbuds.AppTrackHelper
import app.earphone.Router
import app.melody.dispatch.ConsumerDispatcher
import app.melody.task.DispatchingSupplier
import app.melody.task.TaskSupplier
import app.model.ModelManager
import app.provider.TaskRunnable
import app.dialog.AlertDialogBuilder
import app.hearing.ResultMapper
import app.channelswitch.SwitchCallback
import app.callback.ConsumerDispatch
import app.callback.MultiCallback
import app.aldelin.SettingsDialogClickListener
import app.ui.attrs3.MelodyUiUtils
import com.garberex.appcompat.panel.COUIBottomSheetDialog
import com.garberex.appcompat.preference.COUIJumpPreference
import com.garberex.appcompat.toolbar.COUIToolbar
import com.heytap.headset.R
import com.heytap.headset.component.about.AboutPreference
import com.oplus.melody.common.util.ActivityUtils
import com.oplus.melody.common.util.AppContextHolder
import com.oplus.melody.common.util.DeviceFeatureUtils
import com.oplus.melody.common.util.LogUtil
import com.oplus.melody.model.repository.earphone.EarphoneRepository2
import com.oplus.melody.model.repository.earphone.EarphoneUtils
import com.oplus.melody.ui.widget.MelodyUiCOUIJumpPreference
import ixmelia.ValueSupplier
import mapper.ProductInfoMapper
import ui.callback.DialogClickListener
import update.AppUpdateRepository
import java.util.concurrent.CompletableFuture
import java.util.concurrent.ForkJoinPool

class AboutFragment : com.garberex.appcompat.preference.COUIPreferenceFragment(),
    Preference.OnPreferenceClickListener {
    /**
     * Holds the dialog from showAppUpdateDialog, which uses it to refuse opening a second dialog
     * while one is visible; onDestroy dismisses it and sets it to null.
     */
    var appUpdateDialog: AlertDialog? = null
    var appVersionPreference: MelodyUiCOUIJumpPreference? = null
    var bottomSheetDialog: COUIBottomSheetDialog? = null
    var caseNumPreference: AboutPreference? = null
    var dataCollectPreference: COUIJumpPreference? = null
    /**
     * Taken from the arguments in onCreatePreferences and null when absent; it is passed to the
     * demo page, to the honor-wall report and to the earphone lookup.
     */
    var deviceMacInfo: String? = null
    val lazyState = lazy(ProductInfoMapper<Any?>(this, 5))

    init {
        lazy(LazyInitSupplier(this, 3))
    }

    var honorWallPreference: COUIJumpPreference? = null
    var melodyAppVersionPreference: MelodyUiCOUIJumpPreference? = null
    var productId: String? = null
    var protectionPolicyPreference: COUIJumpPreference? = null
    /**
     * Does nothing unless the headset flag is set, and the "from" extra chooses what to refresh.
     * For example, "com.heytap.headset" refreshes only the app-version row, "com.oplus.melody"
     * runs only the second, asynchronous part, and any other value, including a missing extra or
     * missing extras bundle, runs both.
     */
    val updateReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent2: Intent?) {
            if (FeatureOptions.heyMelodyHeadset) {
                val string = intent2?.extras?.getString("from")
                LogUtil.debug("AboutFragment", "onReceive new version found!")
                val isFromHeytap = string == "com.heytap.headset"
                if (isFromHeytap) {
                    this@AboutFragment.refreshUpdateState(true, false)
                } else {
                    val isFromMelody = string == "com.oplus.melody"
                    if (isFromMelody) {
                        this@AboutFragment.refreshUpdateState(false, true)
                    } else {
                        this@AboutFragment.refreshUpdateState(true, true)
                    }
                }
            }
        }
    }

    /**
     * Returns true for every click, including unknown keys and a null key, so the click is always
     * reported as handled and no default handling follows.
     */
    override fun onPreferenceClick(preference: Preference): Boolean {
        LogUtil.debug("AboutFragment", "onPreferenceClick preference?.key = " + preference.getKey())
        val prefKey = preference.key
                ?: return true
        when (prefKey) {
            "key_data_collect_list" -> {
                MelodyUiUtils.getInstance()
                Router.build("/heymelody_app/collection_list").navigate(requireActivity())
            }
            "key_user_agreement" -> {
                openPrivacyPage("user_agreement")
            }
            "key_open_source_statement" -> {
                openPrivacyPage("open_source")
            }
            "key_protection_policy" -> {
                openPrivacyPage("privacy")
            }
            "key_app_version" -> {
                // Without the headset flag this row opens nothing. The only call in the code shown
                // passes true for showAppVersion, so the dialog always takes its first case, the
                // one built around the installed version name.
                if (FeatureOptions.heyMelodyHeadset) {
                    showAppUpdateDialog(showAppVersion = true, showMelodyVersion = true)
                } else {
                    ModelManager.getInstance().isSupported
                }
            }
            "key_supported_device_list" -> {
                MelodyUiUtils.getInstance()
                Router.build("/heymelody_app/about/supported_devices").navigate(requireActivity())
            }
            "key_melody_app_version" -> {
                if (FeatureOptions.heyMelodyHeadset) {
                    // The value is produced on the common pool, and the result is handed to the
                    // consumer on the main executor. whenCompleteAsync also runs on failure, so
                    // the consumer is the one place that sees either the value or the exception.
                    CompletableFuture.supplyAsync(ValueSupplier(3)).whenCompleteAsync(
                        CallbackConsumer(LambdaDispatcher(
                            this, 12), 0), ThreadUtils.ThreadHolder.mainExecutor)
                }
            }
            "key_demo_testing" -> {
                val router = Router.build("/demo_beta/main")
                router.putString("device_mac_info", deviceMacInfo)
                // Navigates from this fragment instead of from the activity, unlike the other
                // routes here.
                router.navigateFrom(this)
            }
            "key_honor_wall" -> {
                MelodyUiUtils.getInstance()
                val router = Router.build("/ui/honor_wall")
                router.putString("product_id", productId)
                router.navigate(requireActivity())
                // Logs the honor-wall visit with code 54, the product id, the MAC and the
                // statistics tag of the earphone found for that MAC.
                AppTrackHelper.reportFunction(54, productId, deviceMacInfo,
                    EarphoneUtils.getStatisticsTag(
                        EarphoneRepository2.getInstance().findEarphone(deviceMacInfo)),
                    "")
            }
        }
        return true
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        LogUtil.debug("AboutFragment", "onCreate")
    }

    /**
     * Visible dialogs are dismissed here so they do not outlive the fragment. Unregistering uses
     * the same flag check as registration in onViewCreated, so the receiver is only unregistered
     * when it was registered.
     */
    override fun onDestroy() {
        super.onDestroy()
        bottomSheetDialog?.run {
            if (isShowing) {
                dismiss()
            }
        }
        bottomSheetDialog = null
        appUpdateDialog?.run {
            if (isShowing) {
                dismiss()
            }
        }
        appUpdateDialog = null
        if (FeatureOptions.heyMelodyHeadset) {
            ActivityUtils.unregisterReceiver(context, updateReceiver)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up arrow finishes the whole host activity instead of popping one fragment.
        return if (item.itemId == android.R.id.home) {
            requireActivity().finish()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onResume() {
        super.onResume()
        if (FeatureOptions.heyMelodyHeadset) {
            // Both parts are refreshed each time the screen comes back, so a new version found
            // while the fragment was paused is shown.
            refreshUpdateState(true, true)
        }
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        LogUtil.debug("AboutFragment", "onViewCreated")
        setHasOptionsMenu(true)
        val fragmentActivity = getActivity()
        val appCompatActivity = fragmentActivity as? AppCompatActivity
        if (appCompatActivity != null) {
            val hostToolbar: COUIToolbar? = appCompatActivity.findViewById(
                R.id.toolbar)
            // The host's own toolbar is preferred. Only when it is absent does a second view id
            // get looked up and set as the action bar, and if neither exists the null-safe calls
            // below leave the bar alone.
            if (hostToolbar == null) {
                val toolbar: COUIToolbar? = appCompatActivity.findViewById(
                    2131297761)
                if (toolbar != null) {
                    appCompatActivity.setSupportActionBar(toolbar)
                }
            }
            val actionBar = appCompatActivity.supportActionBar
            actionBar?.setTitle(R.string.melody_ui_actionbar_settings_about)
            val actionBar2 = appCompatActivity.supportActionBar
            actionBar2?.show()
            val actionBar3 = appCompatActivity.supportActionBar
            actionBar3?.setHomeAsUpIndicator(R.drawable.coui_menu_ic_back)
            val actionBar4 = appCompatActivity.supportActionBar
            actionBar4?.setDisplayHomeAsUpEnabled(true)
        }
        ModelManager.getInstance().isSupported
        if (FeatureOptions.heyMelodyHeadset) {
            ModelManager.getInstance().isSupported
            // Registered only under the headset flag, matching the check in onDestroy.
            val intentFilter = IntentFilter("com.oplus.melody.app.update.UPDATE_AVAILABLE")
            ActivityUtils.registerReceiver(
                context, updateReceiver, intentFilter, "oplus.permission.OPLUS_COMPONENT_SAFE",
                null)
            // Runs on the common pool so it does not block the UI thread.
            ForkJoinPool.commonPool().execute(TaskRunnable(5))
        }
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(R.xml.melody_ui_settings_about)
        LogUtil.debug("AboutFragment", "onCreatePreferences")
        // With no arguments bundle, both this and productId stay null.
        deviceMacInfo = arguments?.getString("device_mac_info")
        arguments?.getString("device_name")
        productId = arguments?.getString("product_id")
        val userAgreement = findPreference<Preference>("key_user_agreement") as COUIJumpPreference?
        userAgreement?.setOnPreferenceClickListener(this)
        val openSourceStatement = findPreference<Preference>("key_open_source_statement") as COUIJumpPreference?
        openSourceStatement?.setOnPreferenceClickListener(this)
        val honorWall = findPreference<Preference>("key_honor_wall") as COUIJumpPreference?
        honorWallPreference = honorWall
        honorWall?.setOnPreferenceClickListener(this)
        val honorWallPref = honorWallPreference
        // The honor-wall row gets a click listener but starts hidden.
        honorWallPref?.isVisible = false
        val supportedDeviceList = findPreference<Preference>("key_supported_device_list") as COUIJumpPreference?
        if (FeatureOptions.heyMelodyHeadset) {
            supportedDeviceList?.isVisible = false
        } else {
            supportedDeviceList?.setOnPreferenceClickListener(this)
            ModelManager.getInstance().isDisconnected
        }
        val appVersion = findPreference<Preference>("key_app_version") as MelodyUiCOUIJumpPreference?
        appVersionPreference = appVersion
        appVersion?.setOnPreferenceClickListener(this)
        appVersionPreference?.run {
            ModelManager.getInstance().isReady
            // The version name is initialized on first use and then asserted non-null, so if
            // initialization leaves it null this line throws.
            if (DeviceFeatureUtils.appVersionName == null) {
                DeviceFeatureUtils.initAppVersionName(AppContextHolder.context)
            }
            summary = DeviceFeatureUtils.appVersionName!!
        }
        val preference = appVersionPreference
        // The arrow starts hidden, and refreshUpdateState shows it only when a new version exists.
        preference?.hideJumpView(true)
        if (FeatureOptions.heyMelodyHeadset) {
            val melodyAppVersion = findPreference<Preference>("key_melody_app_version") as MelodyUiCOUIJumpPreference?
            melodyAppVersionPreference = melodyAppVersion
            melodyAppVersion?.isVisible = true
            melodyAppVersionPreference?.setOnPreferenceClickListener(this)
            val preference2 = melodyAppVersionPreference
            preference2?.hideJumpView(true)
        } else {
            val preference3 = appVersionPreference
            // Without the headset flag the version summary is tinted with the primary color, and
            // the separate melody-version row is never looked up or shown.
            preference3?.setSummaryTextColor(
                ColorStateList.valueOf(resources.getColor(R.color.coui_default_color_primary,
                    null)))
        }
        val demoTesting = findPreference<Preference>("key_demo_testing") as COUIJumpPreference?
        demoTesting?.setOnPreferenceClickListener(this)
        ModelManager.getInstance().isUnsupported
        val protectionPolicy = findPreference<Preference>("key_protection_policy") as COUIJumpPreference?
        protectionPolicyPreference = protectionPolicy
        protectionPolicy?.setOnPreferenceClickListener(this)
        ModelManager.getInstance().isSupported
        protectionPolicyPreference?.title = this.context?.getString(
            R.string.melody_ui_about_protection_policy)
        protectionPolicyPreference?.setAssignment(null as String?)
        val dataCollectList = findPreference<Preference>("key_data_collect_list") as COUIJumpPreference?
        dataCollectPreference = dataCollectList
        dataCollectList?.setOnPreferenceClickListener(this)
        ModelManager.getInstance().isSupported
        val dataCollectPref = dataCollectPreference
        dataCollectPref?.isVisible = false
        val caseNum = findPreference<Preference>("key_case_num") as AboutPreference?
        caseNumPreference = caseNum
        // This row is configured and then hidden at creation, like the data-collection row above.
        caseNum?.hasCaseNum = true
        caseNumPreference?.setBackgroundAnimationEnabled(false)
        ModelManager.getInstance().isSupported
        val aboutPreference = caseNumPreference
        aboutPreference?.isVisible = false
        // The supplier runs on the common pool and the consumer on the main executor. If either
        // one fails, thenAcceptAsync is skipped and exceptionally hands the Throwable to
        // ResultMapper, so the failure goes no further than this chain.
        CompletableFuture.supplyAsync(DispatchingSupplier(this, 1)).thenAcceptAsync(
            ConsumerDispatcher(SwitchCallback(this, 23), 24),
            ThreadUtils.ThreadHolder.mainExecutor).exceptionally(ResultMapper(16) as java.util.function.Function<Throwable, Void>)
    }

    /**
     * Opens one page and picks its content through privacy_type, which onPreferenceClick sets to
     * "user_agreement", "open_source" or "privacy".
     */
    fun openPrivacyPage(str: String?) {
        MelodyUiUtils.getInstance()
        val router = Router.build("/ui/about/privacy")
        router.putString("privacy_type", str)
        router.navigate(requireActivity())
    }

    /**
     * The first flag controls the app-version row. With a new version it sets red-dot mode 1,
     * shows the arrow and restores the click listener. Without one it sets mode 0, hides the arrow
     * and removes the listener, so tapping the row does nothing until an update appears. The
     * second flag only starts an asynchronous task whose result is handled on the main executor.
     */
    fun refreshUpdateState(updateMelody: Boolean, updateHead: Boolean) {
        if (updateMelody) {
            if (AppUpdateRepository.InstanceHolder.getInstance().hasNewVersion(null, false)) {
                appVersionPreference?.setOnPreferenceClickListener(this)
                appVersionPreference?.setEndRedDotMode(1)
                val appVersionPref = appVersionPreference
                appVersionPref?.hideJumpView(false)
            } else {
                appVersionPreference?.setEndRedDotMode(0)
                appVersionPreference?.setOnPreferenceClickListener(null)
                val appVersionPref2 = appVersionPreference
                appVersionPref2?.hideJumpView(true)
            }
        }
        if (updateHead) {
            CompletableFuture.supplyAsync(TaskSupplier(this, 5)).whenCompleteAsync(
                ConsumerDispatch(MultiCallback(this, 9), 24),
                ThreadUtils.ThreadHolder.mainExecutor)
        }
    }

    /**
     * Builds one of three dialogs. With showAppVersion, the message combines the installed version
     * name with the store text and the positive button reads "later". With only showMelodyVersion,
     * the warn string replaces the version name. With neither, the warn string is both the title
     * and, twice, the format arguments of the must-update text, and the button reads "quit". The
     * local named title is the positive button's label, not the dialog title.
     */
    fun showAppUpdateDialog(
        showAppVersion: Boolean,
        showMelodyVersion: Boolean,
    ) {
        var titleText: String
        val messageText: String
        val title: Int
        val dialog = appUpdateDialog
        // Returning early here keeps two update dialogs from stacking.
        if (dialog != null && dialog.isShowing) {
            LogUtil.warn("AboutFragment", "showAppUpdateDialog appUpdateDialog is showing!")
            return
        } else if (showAppVersion) {
            val appContext = AppContextHolder.context
            titleText = appContext.getString(R.string.melody_ui_update_ok)
            val findNewVersion = AppContextHolder.context.getString(
                R.string.melody_ui_update_find_new_version)
            val versionName = DeviceFeatureUtils.getAppVersionName(
                AppContextHolder.context)
            ModelManager.getInstance().isSupported
            messageText = String.format(findNewVersion,
                versionName,
                AppContextHolder.context.getString(
                    R.string.melody_ui_update_jump_play_store))
            title = R.string.melody_ui_update_later
        } else {
            val appContext2 = AppContextHolder.context
            val string = appContext2.getString(R.string.melody_ui_update_warn)
            if (showMelodyVersion) {
                val appContext3 = AppContextHolder.context
                titleText = appContext3.getString(R.string.melody_ui_update_ok)
                val findNewVersion = AppContextHolder.context.getString(
                    R.string.melody_ui_update_find_new_version)
                ModelManager.getInstance().isSupported
                messageText = String.format(findNewVersion,
                    string,
                    AppContextHolder.context.getString(
                        R.string.melody_ui_update_jump_play_store))
                title = R.string.melody_ui_update_later
            } else {
                val appContext4 = AppContextHolder.context
                titleText = string
                messageText = String.format(appContext4.getString(
                    R.string.melody_ui_update_must_update),
                    titleText,
                    titleText)
                title = R.string.melody_ui_update_quit
            }
        }
        appUpdateDialog = AlertDialogBuilder(requireActivity()).apply {
            setTitle(titleText)
            setMessage(messageText)
            // The listener receives showAppVersion, so it can tell the first case from the other
            // two.
            setPositiveButton(title, SettingsDialogClickListener(
                showAppVersion, this@AboutFragment))
            setNegativeButton(R.string.melody_common_ok, DialogClickListener(
                this@AboutFragment, 8))
            setOnDismissListener(AppUpdateDismissListener(this@AboutFragment))
            // The dialog cannot be cancelled by back press or, after show, by an outside touch, so
            // only its buttons close it.
            setCancelable(false)
        }.show()
        LogUtil.debug("AboutFragment", "showAppUpdateDialog appUpdateDialog show!")
        appUpdateDialog?.setCanceledOnTouchOutside(false)
    }

}
