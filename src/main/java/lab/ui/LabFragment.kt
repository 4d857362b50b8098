/*
 * Shows the lab settings for one earphone. onCreate reads the device address, name, product id and
 * color from the host activity's intent and closes the page if the address or name is empty.
 * onCreateView sets up the action bar, binds the preference views, attaches their click listeners
 * and sets their first visibility. updateFunctionVisibility runs here and again from
 * KeepAliveSwitchListener on every toggle. It hides the switch and keep-alive entry, then shows
 * each lab entry that the product's whitelist config allows. The dialog field is created by the
 * switch listener and dismissed in onDestroy.
 */
package lab.ui

import com.heytap.headset.R
import app.model.ModelManager
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import app.about.KeepAliveClickListener
import app.async.LiveDataHelper
import app.dispatch2.DispatchClickListener
import app.download.DownloadRepository
import app.earphone.BaseFragment
import app.melody.PrivacyPreferences
import app.melody.task.WhitelistRepository
import com.heytap.headset.component.lab.LabViewModel
import com.oplus.melody.common.util.AppContextHolder
import com.oplus.melody.common.util.LogUtil
import com.oplus.melody.common.util.WhitelistUtils
import com.oplus.melody.model.repository.earphone.EarphoneRepository
import com.oplus.melody.model.repository.earphone.EarphoneUtils
import com.oplus.melody.ui.widget.MelodyJumpPreference
import com.oplus.melody.ui.widget.MelodySwitchPreference

// 实验室功能设置页面
class LabFragment : BaseFragment() {

    lateinit var viewModel: LabViewModel
    /**
     * These start as "", but onCreate replaces them with the intent extras, which may be null;
     * only address and deviceName are checked.
     */
    @JvmField var address: String? = ""
    @JvmField var deviceName: String? = ""
    @JvmField var productId: String? = ""
    @JvmField var productColor: String? = ""
    /**
     * Shared with KeepAliveSwitchListener, which creates it the first time the switch is turned
     * on.
     */
    var dialog: AlertDialog? = null

    /**
     * These are assigned only when onCreateView has a context, and updateFunctionVisibility reads
     * them, so calling it before they are bound throws UninitializedPropertyAccessException.
     */
    lateinit var popDialogSwitch: MelodySwitchPreference
    lateinit var keepAliveSettings: MelodyJumpPreference
    lateinit var autoVolume: MelodyJumpPreference
    lateinit var longPressVolume: MelodyJumpPreference
    lateinit var speechPerceptionPreference: MelodyJumpPreference

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 1. 获取 Intent 参数
        val intent = requireActivity().intent
        address = intent.getStringExtra("device_mac_info")
        deviceName = intent.getStringExtra("device_name")
        productId = intent.getStringExtra("product_id")
        productColor = intent.getStringExtra("product_color")

        // 2. 参数校验
        if (TextUtils.isEmpty(address)) {
            // isEmpty is true for null as well as "", so a missing extra also finishes the
            // activity, and return skips the download request.
            LogUtil.e("LabFragment", "onCreate mAddress is empty")
            requireActivity().finish()
            return
        }

        if (TextUtils.isEmpty(deviceName)) {
            // The device name gets the same check; both values must be present before the download
            // request runs.
            LogUtil.e("LabFragment", "onCreate mDeviceName is empty")
            requireActivity().finish()
            return
        }

        DownloadRepository.getInstance().downloadResource(0, 7, "000")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(2131493080, container, false)
        // onCreate closed the page for want of the earphone's address or name: nothing to bind.
        if (requireActivity().isFinishing) return view
        // Needed so that onOptionsItemSelected receives the home button press.
        setHasOptionsMenu(true)

        // 1. 设置 ActionBar 标题与返回
        val activityRef = activity
        // The host must be an AppCompatActivity; the cast throws otherwise.
        if (activityRef != null) {
            (activityRef as AppCompatActivity).supportActionBar?.apply {
                setDisplayHomeAsUpEnabled(true)
                setDisplayShowHomeEnabled(true)
                setHomeAsUpIndicator(2131231506)
                setTitle(2131887806)
            }
        }

        val currentCtx = context
        if (currentCtx != null) {
            // 2. 初始化弹窗开关
            popDialogSwitch = view.findViewById(R.id.keep_alive_switch)
            popDialogSwitch.setTitle(2131886372)
            popDialogSwitch.setSummary(2131886371)
            // setChecked runs before the listener is attached, so restoring the saved state does
            // not trigger KeepAliveSwitchListener and its receiver, job and service changes.
            popDialogSwitch.setChecked(PrivacyPreferences.isDiscoveryDialogEnabled())
            // The listener keeps this fragment so it can reach the dialog field and
            // updateFunctionVisibility.
            popDialogSwitch.setOnSwitchChangeListener(KeepAliveSwitchListener(this, currentCtx))

            // 3. 初始化后台常驻设置
            keepAliveSettings = view.findViewById(R.id.keep_alive_settings)
            keepAliveSettings.setOnClickListener(KeepAliveClickListener())

            // 4. 其他实验功能入口
            autoVolume = view.findViewById(R.id.auto_volume_up)
            autoVolume.setOnClickListener(LabClickListener(this, 0))

            longPressVolume = view.findViewById(R.id.long_press_volume_up)
            longPressVolume.setOnClickListener(DispatchClickListener(this, 20))
            longPressVolume.setBackgroundType(0)

            speechPerceptionPreference = view.findViewById(R.id.ambient_sound)
            speechPerceptionPreference.setOnClickListener(LabClickListener(this, 1))
            speechPerceptionPreference.setBackgroundType(0)

            // 初始化 UI 状态
            updateFunctionVisibility(PrivacyPreferences.isDiscoveryDialogEnabled())
        }

        // 5. 初始化 ViewModel 并监听耳机状态
        viewModel = ViewModelProvider(this).get(LabViewModel::class.java)

        // address is not null here: onCreate finishes the page when it is null or empty, and the
        // early return above stops on a finishing activity. The observer is tied to
        // viewLifecycleOwner, so it is removed when the view is destroyed.
        LiveDataHelper.mirrorLiveData(
            LiveDataHelper.mapOnMain(
                EarphoneRepository.getInstance().getEarphoneState(address!!)
            ) { event ->
            }
        ).observe(viewLifecycleOwner) { state ->
        }

        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        // A dialog still showing is dismissed so that it does not outlive the activity window it
        // was created in.
        if (dialog?.isShowing == true) {
            dialog?.dismiss()
        }
    }

    // ActionBar 返回监听
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // android.R.id.home is the up arrow enabled in onCreateView; it closes the whole activity
        // instead of popping a back stack.
        if (item.itemId == android.R.id.home) {
            requireActivity().finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    // 根据白名单配置更新各实验功能入口的可见性
    fun updateFunctionVisibility(isChecked: Boolean) {
        // 获取当前耳机的白名单配置
        val config = WhitelistRepository.getInstance().findConfig(productId, deviceName)
        // If no config matches productId and deviceName, or the config has no function data, no
        // view changes.
        if (config != null) {
            val featureArray = config.function
            if (featureArray != null) {
                val context = AppContextHolder.context
                if ("com.heytap.headset" == context.packageName) {
                    ModelManager.getInstance().isSupported()
                }

                // 隐藏弹窗开关与常驻设置
                popDialogSwitch.setVisibility(View.GONE)
                keepAliveSettings.setVisibility(View.GONE)

                // Auto volume needs three things: a true whitelist flag (getOrDefault turns null
                // into false), an earphone known at this address, and capability 28 in its
                // capability set. If the earphone is not found, the entry stays as it was.
                val earphoneDTO = EarphoneRepository.getInstance().findEarphone(address)

                // 根据白名单配置显示对应的实验功能
                if (WhitelistUtils.getOrDefault(featureArray.controlAutoVolumeSupport, false) && earphoneDTO != null && EarphoneUtils.hasCapability(28, earphoneDTO.getEarCapability())) {
                    // This method only ever makes entries visible, so an entry shown once stays
                    // shown on later calls.
                    autoVolume.setBackgroundType(0)
                    autoVolume.setVisibility(View.VISIBLE)
                }

                // Long-press volume depends only on its whitelist flag and also gets an
                // under-summary.
                if (WhitelistUtils.getOrDefault(featureArray.longPressVolume, false)) {
                    longPressVolume.setBackgroundType(0)
                    longPressVolume.setUnderSummary(2131887821)
                    longPressVolume.setVisibility(View.VISIBLE)
                }

                // Speech perception depends only on its whitelist flag.
                if (WhitelistUtils.getOrDefault(featureArray.speechPerception, false)) {
                    speechPerceptionPreference.setBackgroundType(0)
                    speechPerceptionPreference.setVisibility(View.VISIBLE)
                }
            }
        }
    }
}
