/*
 * Runs a firmware-upgrade page for one earphone. It asks FirmwareRepository for the newest
 * firmware, shows a newer version with an upgrade button, starts the upgrade after the user
 * confirms, and then mirrors progress and the result. Earphone status, firmware info and upgrade
 * state arrive through observers registered in onViewCreated and removed in onDestroy; they feed
 * onFirmwareVersionFound and onFirmwareUpgradeStateChanged, which update the views. The page's
 * step lives in two places, mState and the action button's label: onClick picks check, download or
 * retry from the label, and the handlers move mState between 0, 2, 3, 4 and 5. Background results
 * come back through mHandler, delayed so they arrive no sooner than a minimum time after
 * mStartTime.
 */
package app.firmwareupgrade

import com.oplus.melody.R
import actions.FragmentFunction


import app.recycler.AlertDialogBuilder as AlertBuilder


import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.PathInterpolator
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.dispatch2.LambdaDispatcher

import app.earbuds.AppTrackHelper
import app.earphone.BaseFragment


import card.CardHelper

import app.melody.FastClickUtils as ClickUtils

import com.garberex.appcompat.cardlist.COUICardListSelectedItemLayout
import com.garberex.appcompat.progressbar.COUIInstallLoadProgress
import com.oplus.melody.common.util.ConnectivityUtils
import com.oplus.melody.common.util.AppContextHolder
import com.oplus.melody.common.util.DeviceFeatureUtils
import com.oplus.melody.common.util.ForegroundServiceHelper
import com.oplus.melody.common.util.LogUtil as MelodyLogger
import com.oplus.melody.common.util.ServiceUtils
import com.oplus.melody.common.util.VersionUtil as VersionUtils
import com.oplus.melody.model.repository.earphone.DeviceVersionDTO
import com.oplus.melody.model.repository.earphone.EarphoneRepository
import com.oplus.melody.model.repository.earphone.EarphoneRepository2
import com.oplus.melody.model.repository.firmware.FirmwareDTO
import com.oplus.melody.model.repository.firmware.FirmwareUpgradeStateDTO
import com.oplus.melody.model.repository.zenmode.MessageZenModeListener
import com.oplus.melody.ui.component.detail.automaticfirmwareupdate.FirmwareUpgradeViewModel
import com.oplus.melody.ui.widget.MelodySwitchPreference


import app.dispatch4.DialogClickHandler
import ui.callback.DialogClickListener
import app.async.ErrorFactory
import app.async.LiveDataRecord
import app.async.TimeoutFuture
import app.async.distinctUntilChanged
import app.async.mainExecutor
import app.async.mapOnMain
import app.async.observeForeverOn
import app.async.FeatureOptions
import app.melody.task2.TaskDispatchRunnable
import app.quaverex.RenmeZoConnectSppManager
import app.ui.events.LayoutChangeListener
import app.ui.events.ScrollViewHelper
import app.widget.CheckedChangeHandler
import com.heytap.headset.widget.RuntimePermissionAlert
import com.oplus.melody.model.repository.earphone.EarphoneUtils

import app.melody.status.EarphoneStatus

import app.callbacks.FirmwareRepository

import java.text.NumberFormat
import java.util.Locale
import java.util.concurrent.CompletableFuture
import java.util.concurrent.ForkJoinPool

import kotlin.jvm.internal.Ref




import report.UpgradeReporter




import app.async.ThreadUtils


import app.tasks.TaskRunnable




import app.melody.task.WhitelistRepository

import app.dispatch4.DressActionFunction
import com.oplus.melody.model.db.ActionDispatchConsumer

/**
 * Acts as its own click listener for the action button, the update image and the title, so clicks
 * on all three reach onClick. onClick only acts on the update_button id.
 */
class FirmwareUpgradeFragment : BaseFragment(), View.OnClickListener {
    lateinit var mCardItemAttention: COUICardListSelectedItemLayout
    lateinit var mCardItemAutoSwitch: COUICardListSelectedItemLayout
    /**
     * Holds the checking dialog from checkFirmware so that showCheckNoNewVersion can dismiss it.
     * Only the most recently shown dialog is kept.
     */
    @JvmField var mDialog: AlertDialog? = null
    /**
     * Holds the latest EarphoneStatus. startDownloadFirmware, checkFirmware and
     * onFirmwareVersionFound all return early while it is null.
     */
    @JvmField var mDeviceInfo: EarphoneStatus? = null
    /**
     * Holds the firmware chosen for install. It is set only when onFirmwareVersionFound displays a
     * newer version, and startForegroundUpgrade does nothing without it.
     */
    @JvmField var mFirmware: FirmwareDTO? = null
    /**
     * Stores every non-null result that reaches onFirmwareVersionFound, including results the page
     * then ignores because an upgrade is running.
     */
    @JvmField var mLatestFirmware: FirmwareDTO? = null
    /**
     * Main-thread handler created in onViewCreated. runAfterMinDelay posts through it, so work
     * posted while it is null is dropped. onDestroy clears its queue.
     */
    var mHandler: Handler? = null
    @JvmField var mCheckInProgress = false
    /**
     * Page step as this class sets it. 2: the foreground upgrade has started. 3: the upgrade state
     * reports start or progress. 5: a finish with status 0. 4: any error except 258. 0: no newer
     * version applies, or error 258. onClick, onPause, showErrorTips and the state handlers branch
     * on it.
     */
    @JvmField var mState = 0
    /**
     * Text of the displayed new version. After a finished upgrade (state 5),
     * onFirmwareVersionFound uses this text as the current version.
     */
    @JvmField var mNewVersionText: String? = null
    /**
     * elapsedRealtime of the last check or upgrade start. runAfterMinDelay measures its minimum
     * delay from this value.
     */
    @JvmField var mStartTime: Long = 0
    /**
     * Takes three values: null before anything is shown, true while the attention card is
     * expanded, false once it is collapsed. Each direction animates only when the value actually
     * changes.
     */
    @JvmField var mShowNewVersion: Boolean? = null
    var mUpgradeFinished = false
    /**
     * Records for observers registered with observeForeverOn. Each one is removed before it is
     * replaced, and again in onDestroy.
     */
    var mDeviceInfoTask: LiveDataRecord<EarphoneStatus>? = null
    var mFirmwareTask: LiveDataRecord<FirmwareDTO>? = null
    @JvmField var mUpgradeStateTask: LiveDataRecord<FirmwareUpgradeStateDTO>? = null

    lateinit var mRootView: View
    lateinit var mDividerLine: View

    @JvmField var mAddress: String? = null
    var mDeviceName: String? = null
    var mProductId: String? = null
    @JvmField var mViewModel: FirmwareUpgradeViewModel? = null
    lateinit var mSwitchView: MelodySwitchPreference
    lateinit var mUpdateView: ImageView
    lateinit var mNewVersion: TextView
    lateinit var mCurrentVersion: TextView
    lateinit var mUpgradeTitle: TextView
    lateinit var mUpgradeDescribe: TextView
    lateinit var mButtonAction: Button
    var mTipsLayout: LinearLayout? = null
    lateinit var mVersionTips: TextView
    lateinit var mUpgradeProgress: COUIInstallLoadProgress
    lateinit var mCardItemDescribe: COUICardListSelectedItemLayout
    /**
     * Battery threshold shown in the attention card text and in the error 16 message.
     */
    var mMinOtaBattery = 30

    // 是否根据启动参数自动触发一次升级
    var mAutoUpdatePending = true

    /**
     * Always stores the new step, but logs only when it differs from the old one, so repeated
     * progress updates don't flood the log.
     */
    fun setCurrentState(state: Int) {
        val mOldState = mState
        mState = state
        if (mOldState != state) {
            MelodyLogger.d("FirmwareUpgradeFragment", "setCurrentState $state old=$mOldState")
        }
    }

    /**
     * Switches the page to the installed, no-newer-version view. It dismisses the checking dialog,
     * shows the retry button (which onClick maps back to checkFirmware) and hides the new-version
     * line. It does nothing while the fragment is not added.
     */
    fun showCheckNoNewVersion(firmware: FirmwareDTO?, showTips: Boolean) {
        if (!this.isAdded) {
            return
        }
        MelodyLogger.d(
            "FirmwareUpgradeFragment",
            "showCheckNoNewVersion showTips=" + showTips + " mShowNewVersion=" + this.mShowNewVersion
        )
        if (mDialog != null) {
            mDialog!!.dismiss()
        }
        // The newest-version tip text is always set; showTips only decides whether the tip is
        // visible.
        mVersionTips.visibility = if (showTips) View.VISIBLE else View.GONE
        mVersionTips.text = getString(R.string.melody_ui_firmware_upgrade_newest_version_tips)
        mUpgradeProgress.visibility = View.INVISIBLE
        mButtonAction.visibility = View.VISIBLE
        mButtonAction.text = getString(R.string.melody_ui_firmware_upgrade_retry_button)
        setUpgradeDescribe(firmware?.updateInfo)
        setUpgradeTitle(getString(R.string.melody_ui_firmware_upgrade_status_installed))
        mNewVersion.visibility = View.GONE
        // Collapses the attention card only on the first change to false (from null or true), so
        // repeated calls don't replay the animation.
        if( mShowNewVersion != false){
            mShowNewVersion = false
            // A card that is already GONE has no height to animate; in that case only the image
            // changes.
            if (mCardItemAttention.visibility != View.GONE) {
                val cardHeight = mCardItemAttention.measuredHeight
                // The original top margin is kept in a Ref so that both the update listener and
                // ViewCollapseListener can read the same value.
                val originTopMargin = Ref.IntRef()
                originTopMargin.element = (mCardItemAttention.layoutParams as LinearLayout.LayoutParams).topMargin
                val alphaAnim = ObjectAnimator.ofFloat(mCardItemAttention, View.ALPHA, 1f, 0f).apply {
                    duration = 133
                    interpolator = PathInterpolator(0.17f, 0.17f, 0.83f, 0.83f)
                }
                val heightAnim = ValueAnimator.ofFloat(cardHeight.toFloat(), 0f).apply {
                    duration = 400
                    interpolator = PathInterpolator(0.3f, 0f, 0.1f, 1f)
                    addUpdateListener { animation ->
                        // The card shrinks with the animated height, and its top margin with it.
                        val height = animation.animatedValue as Float
                        val params = mCardItemAttention.layoutParams as LinearLayout.LayoutParams
                        params.height = height.toInt()
                        // The margin shrinks in proportion to the height. For example, with margin
                        // 24 and height 200, a height of 100 gives margin 12, and both reach 0
                        // together.
                        params.topMargin = (originTopMargin.element * height / cardHeight).toInt()
                        mCardItemAttention.layoutParams = params
                    }
                }
                AnimatorSet().apply {
                    // The collapse listener is attached to the height animation, which at 400 ms
                    // outlasts the 133 ms fade.
                    heightAnim.addListener(ViewCollapseListener(mCardItemAttention, originTopMargin))
                    playTogether(heightAnim, alphaAnim)
                    start()
                }
            }
            mUpdateView.setImageResource(R.drawable.melody_detail_firmware_upgrade_hint)
        }

    }

    /**
     * Resolves the resource and passes it to showErrorTips. When the fragment is detached,
     * getString would throw for lack of a context, so the call is only logged.
     */
    fun showErrorTipsRes(res: Int) {
        if (this.isAdded) {
            showErrorTips(getString(res))
        } else {
            MelodyLogger.e("FirmwareUpgradeFragment", "showErrorTips: fragment not attached")
        }
    }

    fun showErrorTips(s: String?) {
        if (!this.isAdded) {
            MelodyLogger.e("FirmwareUpgradeFragment", "showErrorTips: fragment not attached")
            return
        }
        // After a completed upgrade (state 5), the button and progress bar are left as they are
        // and only the tip text changes.
        if (mState != 5) {
            MelodyLogger.d("FirmwareUpgradeFragment", "showErrorTips: upgrade not complete, mState=$mState")
            mButtonAction.visibility = View.VISIBLE
            // From state 2 onward the button becomes battery-retry, which onClick maps to
            // startDownloadFirmware. In states 0 and 1 the current label is kept.
            if (mState > 1) {
                mButtonAction.text = getString(R.string.melody_ui_check_battery_retry_button)
            }
            mUpgradeProgress.visibility = View.INVISIBLE
        }
        // An empty or null message hides the tip row instead of showing a blank line.
        if (!TextUtils.isEmpty(s)) {
            mVersionTips.visibility = View.VISIBLE
            mVersionTips.text = s
        } else {
            mVersionTips.visibility = View.GONE
        }
    }

    /**
     * Hides the whole description card for empty or null text, which is why
     * setUpgradeDescribe(null) in onViewCreated starts the card hidden.
     */
    fun setUpgradeDescribe(text: String?) {
        if (TextUtils.isEmpty(text)) {
            mCardItemDescribe.visibility = View.GONE
        } else {
            mCardItemDescribe.visibility = View.VISIBLE
            mUpgradeDescribe.text = text
        }
    }

    /**
     * Checks the conditions before an install: the device must be connected and must not report
     * low OTA battery. It then only asks the user to confirm in a non-cancelable dialog; nothing
     * is started in this method itself.
     */
    fun startDownloadFirmware() {
        // With no status yet, the click is ignored without any message.
        val deviceInfo = mDeviceInfo ?: return
        if (!deviceInfo.isConnected) {
            MelodyLogger.d("FirmwareUpgradeFragment",
                "mConnected is false when startDownloadFirmware, return.")
            showErrorTipsRes(R.string.melody_ui_firmware_upgrade_disconnect_tips)
            return
        }
        // Below the page's minimum battery the upgrade is refused with its message (error 16).
        if (deviceInfo.isOtaBatteryLow) {
            onEventUpgradeError(16)
            return
        }

        val builder = AlertBuilder(requireActivity())
        // Earphones of type "N" get a different confirmation message resource from all other
        // types.
        if ("N" == deviceInfo.earphoneType) {
            builder.setMessageRes(R.string.melody_ui_firmware_upgrade_dialog_message_less_power)
        } else {
            builder.setMessageRes(R.string.melody_ui_firmware_upgrade_dialog_message)
        }
        builder.setPositiveButtonRes(R.string.melody_ui_component_upgrade_now, DialogClickListener(this, 20))
        builder.setNegativeButtonRes(R.string.melody_common_cancel, null)
        // Not cancelable, so the dialog closes only through its two buttons.
        builder.setCancelable(false)
        builder.show()
    }

    /**
     * Cross-fades the title: 140 ms out, then 270 ms in. If the current title is empty or already
     * equal to text, nothing happens, and the text is not changed either.
     */
    fun setUpgradeTitle(text: String) {
        val oldText = mUpgradeTitle.text
        if (!TextUtils.isEmpty(oldText) && !TextUtils.equals(oldText, text)) {
            // 标题切换时先淡出再淡入
            val fadeOut = ObjectAnimator.ofFloat(mUpgradeTitle, View.ALPHA, 1f, 0f).apply {
                duration = 140
                interpolator = PathInterpolator(0.17f, 0.17f, 0.83f, 0.83f)
            }
            val fadeIn = ObjectAnimator.ofFloat(mUpgradeTitle, View.ALPHA, 0f, 1f).apply {
                duration = 270
                interpolator = PathInterpolator(0.17f, 0.17f, 0.83f, 0.83f)
            }
            AnimatorSet().apply {
                fadeIn.addListener(object : android.animation.AnimatorListenerAdapter() {
                    override fun onAnimationStart(animation: android.animation.Animator) {
                        // The new title is set as the fade-in starts, while the view is transparent.
                        mUpgradeTitle.text = text
                    }
                })
                // playSequentially makes the fade-in, and so the text change in its start
                // listener, wait until the fade-out has finished.
                playSequentially(fadeOut, fadeIn)
                start()
            }
        }
    }

    /**
     * Dispatches on the button's current label, not on mState. The label comes from
     * showCheckNoNewVersion (retry), onFirmwareVersionFound (upgrade) or showErrorTips (battery
     * retry). A label matching none of the three does nothing.
     */
    override fun onClick(v: View?) {
        // 快速点击 检测
        if (ClickUtils.isFastDoubleClick(0)) {
            MelodyLogger.i("FirmwareUpgradeFragment", "onClick FAST_DOUBLE_CLICK $v")
            return
        }

        // Only update_button is handled. Clicks on the image and the title pass the fast-click
        // check and then fall through without effect.
        when (v?.id) {
            R.id.update_button -> {MelodyLogger.d("FirmwareUpgradeFragment", "resetTips")
                // The previous tip is cleared before any action, so the next error or result
                // replaces it rather than sitting beside it.
                mVersionTips.visibility = View.GONE
                mVersionTips.text= ""

                val buttonText = mButtonAction.text
                if (buttonText == getString(R.string.melody_ui_firmware_upgrade_retry_button)) {
                    checkFirmware()
                } else if (buttonText == getString(R.string.melody_ui_firmware_upgrade_button)) {
                    startDownloadFirmware()
                } else if (buttonText == getString(R.string.melody_ui_check_battery_retry_button)) {
                    // Battery-retry before an upgrade has started (state below 2) runs the check
                    // again; from state 2 onward it goes straight to the download confirmation.
                    if (mState < 2) {
                        checkFirmware()
                    } else {
                        startDownloadFirmware()
                    }
                }
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Only the mobile-data tip needs a new layout pass. It is null, and the call does nothing,
        // when the phone was on Wi-Fi when the view was created.
        updateTipsLayout(mTipsLayout)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mRootView = inflater.inflate(R.layout.melody_ui_fragment_firmware_upgrade_new, container, false)
        // The divider lives outside this fragment's layout, in the container's root view, so
        // container must be non-null here.
        mDividerLine = container!!.rootView.findViewById(R.id.divider_line)
        return mRootView
    }

    /**
     * Removes the three forever-observers and any pending handler work. Then, unless this address
     * still reports upgrade status 2, it sends sendParamAsync(1, 0, address) off the main thread.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (mDeviceInfoTask != null) {
            mDeviceInfoTask!!.removeObserver()
        }
        if (mFirmwareTask != null) {
            mFirmwareTask!!.removeObserver()
        }
        if (mUpgradeStateTask != null) {
            mUpgradeStateTask!!.removeObserver()
        }
        if (mHandler != null) {
            mHandler!!.removeCallbacksAndMessages(null)
        }

        // The device call below needs an address; the cleanup above runs either way.
        val address = mAddress ?: return
        // 如果没有正在升级则断开连接
        if (mViewModel == null || FirmwareUpgradeViewModel.getUpgradeStatus(address) != 2) {
            // With SPP over LE disabled, the step is only logged and skipped.
            if (!FeatureOptions.isSppOverLeEnabled()) {
                MelodyLogger.d("m_spp_le.RenmeZoConnectSppManager",
                    "directDisconnectSpp.isSppOverLeSupport=false, addr: " + MelodyLogger.maskAddress(address))
                return
            }
            // Runs on the common ForkJoinPool so that onDestroy does not wait for the call.
            ForkJoinPool.commonPool().execute { EarphoneRepository2.getInstance().sendParamAsync(1, 0, address) }
        }
    }

    /**
     * When the page goes to the background in daemon mode during states 2 or 3, starts a
     * foreground service and passes the fragment arguments as the "device_info" extra.
     */
    override fun onPause() {
        super.onPause()
        MelodyLogger.d("FirmwareUpgradeFragment", "onPause mState = $mState")
        if (DeviceFeatureUtils.isDaemonMode(requireContext())) {
            // 下载和升级过程中退到后台时，启动FirmwareUpgradeDeamonService服务
            if (mState == 2 || mState == 3 ) {
                // ForegroundServiceHelper decides whether a start is allowed right now. If it is
                // not, nothing is started and no retry follows.
                if(ForegroundServiceHelper.canStart())
                {
                    val service = Intent()
                    service.setClassName(requireContext(), "com.heytap.headset.service.FirmwareUpgradeDeamonService")
                    service.putExtra("device_info", arguments)
                    ServiceUtils.startForegroundService(context, service)
                }
            }
        }
    }

    /**
     * Calls setUpgradeEnabled(address, false) while the page is visible; onStop sets it back to
     * true, so the two calls stay paired.
     */
    override fun onStart() {
        super.onStart()
        val address = mAddress ?: return
        FirmwareRepository.getInstance().setUpgradeEnabled(address, false)
        // Reads the bond state on the common async pool and hands the result, or the error, to
        // LambdaDispatcher on the main pool. A null adapter or device gives a null state.
        CompletableFuture.supplyAsync { BluetoothAdapter.getDefaultAdapter()?.getRemoteDevice(address)?.bondState }
            .whenCompleteAsync({ bondState, error -> LambdaDispatcher(this, 16).invoke(bondState, error) }, ThreadUtils.Pools.MAIN)
    }

    /**
     * Restores the flag before super.onStop. A missing address skips it, just as it skips onStart.
     */
    override fun onStop() {
        val address = mAddress
        if (address != null) {
            FirmwareRepository.getInstance().setUpgradeEnabled(address, true)
        }

        super.onStop()
    }

    /**
     * Setup runs only when the host is an AppCompatActivity, arguments exist and the address is
     * non-empty. The lateinit views are bound only on that path.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val activity = activity
        if (activity is AppCompatActivity) {
            val actionBar = activity.supportActionBar
            actionBar?.setDisplayHomeAsUpEnabled(true)
            actionBar?.setHomeButtonEnabled(true)
            actionBar?.setTitle(R.string.melody_ui_automatic_firmware_update)

            mHandler = Handler(Looper.getMainLooper())

            val args = arguments
            if (args != null) {
                // Reads the argument keys device_mac_info, device_name and product_id. The product
                // id and name also select the whitelist config below.
                mAddress = args.getString("device_mac_info")
                mDeviceName = args.getString("device_name")
                mProductId = args.getString("product_id")
                args.getString("product_color")
                if (TextUtils.isEmpty(mAddress)) {
                    MelodyLogger.e("FirmwareUpgradeFragment", "mAddress is null, finish activity !")
                    return
                }

                mViewModel = ViewModelProvider(this)[FirmwareUpgradeViewModel::class.java]

                // mMinOtaBattery stays at 30 unless the whitelist config for this product and name
                // names a positive minimum in its function entry (as EarphoneStatus reads it).
                val deviceInfo = WhitelistRepository.getInstance().getConfig(mProductId, mDeviceName)
                if (deviceInfo != null) {
                    val deviceFunctionDTO = deviceInfo.function
                    if (deviceFunctionDTO != null && deviceFunctionDTO.minOtaBattery > 0) {
                        mMinOtaBattery = deviceFunctionDTO.minOtaBattery
                    }
                }

                mCardItemDescribe = mRootView.findViewById(R.id.card_item_describe)
                CardHelper.setCardType(4, mCardItemDescribe)
                setUpgradeDescribe(null)
                mCardItemAttention = mRootView.findViewById(R.id.card_item_attention)
                CardHelper.setCardType(4, mCardItemAttention)
                val attention = mRootView.findViewById<TextView>(R.id.text_attention)
                // Formats the threshold with the default locale's number format, the same way the
                // error 16 message shows mMinOtaBattery.
                attention.text = getString(
                    R.string.melody_ui_check_battery_text,
                    NumberFormat.getInstance(Locale.getDefault()).format(mMinOtaBattery))
                mCardItemAutoSwitch = mRootView.findViewById(R.id.card_item_auto_switch)
                CardHelper.setCardType(4, mCardItemAutoSwitch)
                mSwitchView = mRootView.findViewById(R.id.switch_view)
                mSwitchView.setTitle(R.string.melody_ui_firmware_upgrade_status_auto_update_headset)
                // In daemon mode the auto-update switch card and its spacer are hidden.
                // startForegroundUpgrade checks this visibility before offering to turn
                // auto-update on.
                if (DeviceFeatureUtils.isDaemonMode(requireContext())) {
                    mRootView.findViewById<View>(R.id.spac_card_item_auto_switch)?.visibility = View.GONE
                    mCardItemAutoSwitch.visibility = View.GONE
                }
                mUpdateView = mRootView.findViewById(R.id.update_image)
                mNewVersion = mRootView.findViewById(R.id.tv_new_firmware_version)
                mCurrentVersion = mRootView.findViewById(R.id.tv_current_firmware_version_device)
                mUpgradeTitle = mRootView.findViewById(R.id.tv_upgrade_title)
                val upgradeStatus: TextView = mRootView.findViewById(R.id.tv_upgrade_status)
                mUpgradeDescribe = mRootView.findViewById(R.id.tv_upgrade_describe)
                mButtonAction = mRootView.findViewById(R.id.update_button)
                // Binds the mobile-data tip only when there is no connection or it is not Wi-Fi;
                // otherwise mTipsLayout stays null.
                if (!ConnectivityUtils.isConnected(requireActivity()) || !ConnectivityUtils.isWifi(
                        requireActivity())) {
                    mTipsLayout = mRootView.findViewById(R.id.tips_4g)
                    initTipsLayout(mTipsLayout)
                }

                mButtonAction.setOnClickListener(this)

                mVersionTips = mRootView.findViewById(R.id.version_tips)

                mUpgradeProgress = mRootView.findViewById(R.id.update_progress)
                mUpgradeProgress.addOnLayoutChangeListener(LayoutChangeListener(this, 1))

                ScrollViewHelper(mRootView.findViewById<NestedScrollView>(R.id.nested_scrollview))
                    .attachDivider(mDividerLine)

                mUpdateView.setOnClickListener(this)
                mUpgradeTitle.setOnClickListener(this)

                mSwitchView.background = null
                mSwitchView.setOnSwitchChangeListener(CheckedChangeHandler(this, 2))
                val viewModel = mViewModel
                if (viewModel != null) {
                    val address = mAddress!!
                    val fragmentActivity = requireActivity()
                    MelodyLogger.d("FirmwareUpgradeViewModel",
                        "initHeadsetVersion " + MelodyLogger.maskAddress(address))
                    // initHeadsetVersion and requestDeviceVersion are sent every time the view is
                    // created, before the observers below are attached.
                    EarphoneRepository.getInstance().initHeadsetVersion(fragmentActivity, address, mDeviceName)
                    MelodyLogger.d("FirmwareUpgradeViewModel",
                        "requestDeviceVersion " + MelodyLogger.maskAddress(address))
                    EarphoneRepository.getInstance().requestDeviceVersion(address)
                    val stateAction = FragmentFunction(this, 12)
                    // This observer is bound to viewLifecycleOwner, so unlike the three records
                    // below it needs no manual removal.
                    viewModel.upgradeState.observe(viewLifecycleOwner) { stateAction.invoke(it) }
                    if (mDeviceInfoTask != null) {
                        mDeviceInfoTask!!.removeObserver()
                    }
                    // Wraps the raw earphone data in EarphoneStatus on the main thread and drops
                    // repeated equal values before DeviceVersionObserver sees them.
                    mDeviceInfoTask = EarphoneRepository.getInstance().getEarphoneLiveData(address)
                        .mapOnMain { EarphoneStatus(it) }.distinctUntilChanged()
                        .observeForeverOn(DeviceVersionObserver(this, 0) as Observer<EarphoneStatus>, mainExecutor)
                    if (mFirmwareTask != null) {
                        mFirmwareTask!!.removeObserver()
                    }
                    mFirmwareTask = FirmwareRepository.getInstance().fetchFirmwareInfo(address)
                        .distinctUntilChanged().observeForeverOn(FirmwareStateObserver(this, 1) as Observer<FirmwareDTO>, mainExecutor)
                    // Upgrade-state updates are observed here only when a type-0 upgrade for this
                    // address is already at status 1 or 2, as on returning to the page during an
                    // upgrade.
                    if (FirmwareUpgradeViewModel.getUpgradeType(address) == 0) {
                        val upgradeState = FirmwareUpgradeViewModel.getUpgradeStatus(address)
                        if (upgradeState == 1 || upgradeState == 2) {
                            if (mUpgradeStateTask != null) {
                                mUpgradeStateTask!!.removeObserver()
                            }
                            mUpgradeStateTask = FirmwareRepository.getInstance().fetchUpgradeState(address)
                                .observeForeverOn(FirmwareStateObserver(this, 0) as Observer<FirmwareUpgradeStateDTO>, mainExecutor)
                        }
                    }
                }
            }
        }
    }

    /** The tip that shows while the phone is not on Wi-Fi (firmware downloads use mobile data). */
    fun initTipsLayout(layout: LinearLayout?) {
        layout?.visibility = View.VISIBLE
    }

    /** Lays the mobile-data tip out again for the new configuration. */
    fun updateTipsLayout(layout: LinearLayout?) {
        layout?.requestLayout()
    }

    /**
     * Acts only when the app's package name equals the one checked here. The main-thread work is
     * TaskDispatchRunnable(this, 23).
     */
    fun addKeepScreenOnFlag() {
        if ("com.heytap.headset" == AppContextHolder.context.packageName) {
            MelodyLogger.d("FirmwareUpgradeFragment", "addKeepScreenOnFlag")
            ThreadUtils.runOnMain(TaskDispatchRunnable(this, 23))
        }
    }

    /**
     * Starts a version check for the connected earphone and shows a cancelable checking dialog. A
     * found firmware reaches onFirmwareVersionFound at least 1.5 s after mStartTime. Failures,
     * including the 304 and 404 cases built here, go to DownloadErrorHandler(this, 0).
     */
    fun checkFirmware() {
        MelodyLogger.d(
            "FirmwareUpgradeFragment", "checkFirmware " + MelodyLogger.maskAddress(this.mAddress)
        )
        val deviceInfo = mDeviceInfo ?: return
        if (!deviceInfo.isConnected) {
            MelodyLogger.d("FirmwareUpgradeFragment",
                "checkFirmware IGNORE disconnected " + MelodyLogger.maskAddress(mAddress))
            showErrorTipsRes(R.string.melody_ui_firmware_upgrade_disconnect_tips)
            return
        }
        mCheckInProgress = false
        mStartTime = SystemClock.elapsedRealtime()

        var versionList: List<DeviceVersionDTO>? = null
        // SPP devices report their versions in deviceVersionList; all others use
        // headsetVersionList.
        if (deviceInfo.isSpp) {
            versionList = deviceInfo.deviceVersionList
        } else {
            versionList = deviceInfo.headsetVersionList
        }
        var future: CompletableFuture<Void>? = null
        // With no view model, no request is made and future stays null; the dialog below is still
        // shown.
        if (mViewModel != null) {
            val addr = deviceInfo.macAddress
            val pid = deviceInfo.productId
            val versionText = deviceVersionText(mDeviceInfo) ?: ""
            val checkFuture: CompletableFuture<FirmwareDTO>
            // An empty or missing list, or no main device in it, fails at once with code 304
            // instead of calling the repository.
            if (versionList.isNullOrEmpty()) {
                checkFuture = TimeoutFuture.failedFuture(ErrorFactory.create(304, "startCheckUpgrade: versionList is empty")) as CompletableFuture<FirmwareDTO>
            } else {
                val mainVersion = EarphoneUtils.findMainDevice(addr, versionList)
                if (mainVersion == null) {
                    checkFuture = TimeoutFuture.failedFuture(ErrorFactory.create(304, "startCheckUpgrade: mainVersion is null")) as CompletableFuture<FirmwareDTO>
                } else {
                    // Missing main-device fields are sent to startDownload as empty strings.
                    val running = mainVersion.running ?: ""
                    val hardware = mainVersion.hardware ?: ""
                    val vendorCode = mainVersion.vendorCode ?: ""
                    MelodyLogger.d("FirmwareUpgradeViewModel",
                        "startCheckUpgrade pid=" + pid + " hard=" + hardware + " soft=" + running + " " +
                            MelodyLogger.maskAddress(addr))
                    AppTrackHelper.reportFirmwareUpgrade(pid, addr, 2, 1, versionText, "")
                    checkFuture = FirmwareRepository.getInstance().startDownload(addr, pid, hardware, running, vendorCode)
                }
            }
            future = checkFuture.thenAccept { info ->
                // No firmware found fails like a request with code 404.
                if (info == null) {
                    throw ErrorFactory.create(404, "have not found new version.")
                }
                // mStartTime is read when this callback runs, not when the check began, so a later
                // check or upgrade start resets the 1.5 s window.
                runAfterMinDelay(mStartTime, 1500L) { onFirmwareVersionFound(info, true) }
            }.exceptionally(DownloadErrorHandler(this, 0) as java.util.function.Function<Throwable, Void>)
        }

        val alertDialog = AlertBuilder(requireActivity())
            .setMessageText(getString(R.string.melody_ui_firmware_upgrade_client_check_download_version))
            .show()
        // Back press can cancel the dialog, but touches outside it cannot. A cancel goes to
        // CheckCancelListener together with the future and the fragment.
        alertDialog.setCancelable(true)
        alertDialog.setOnCancelListener(CheckCancelListener(future, this))
        alertDialog.setCanceledOnTouchOutside(false)

        // Back press cancels the (cancelable) dialog, which goes through the cancel listener like
        // a normal cancel.

        mDialog = alertDialog
    }

    /**
     * Counterpart of addKeepScreenOnFlag with the same package check. It is called after a
     * successful finish and from onEventUpgradeError.
     */
    fun clearKeepScreenOnFlag() {
        if ("com.heytap.headset" == AppContextHolder.context.packageName) {
            MelodyLogger.d("FirmwareUpgradeFragment", "clearKeepScreenOnFlag")
            ThreadUtils.runOnMain(TaskRunnable(this, 27))
        }
    }

    /**
     * Decides what a check result means. It either shows a newer version with the upgrade button,
     * or sends the page down a delayed path for missing, equal or older versions. It ignores
     * results during states 2 or 3, while disconnected, and before the device has reported its
     * versions.
     */
    fun onFirmwareVersionFound(info: FirmwareDTO?, showTips: Boolean) {
        if (info == null || !this.isAdded) {
            MelodyLogger.w("FirmwareUpgradeFragment", "onFirmwareVersionFound: ignore $info")
            return
        }
        if (MelodyLogger.isDebuggable()) {
            MelodyLogger.d("FirmwareUpgradeFragment", "onFirmwareVersionFound, $info")
        }
        // Stored before the state and device checks, so even a result that is then ignored is
        // remembered.
        mLatestFirmware = info
        if (mState == 3 || mState == 2) {
            MelodyLogger.w("FirmwareUpgradeFragment", "onFirmwareVersionFound, IGNORE mState=$mState")
            return
        }
        val deviceInfo = mDeviceInfo ?: return
        if (!deviceInfo.isConnected) {
            MelodyLogger.w("FirmwareUpgradeFragment", "onFirmwareVersionFound, IGNORE disconnected")
            return
        }
        if (!deviceInfo.isVersionReceived) {
            MelodyLogger.w("FirmwareUpgradeFragment", "onFirmwareVersionFound, IGNORE noVersionReceived")
            return
        }

        // Right after a completed upgrade (state 5), the just-installed version text is used as
        // the old version; otherwise the device's formatted version is used.
        val oldVersionStr = if (mState == 5 && !TextUtils.isEmpty(
                mNewVersionText)) mNewVersionText else deviceVersionText(deviceInfo)
        // softwareVersion is always taken from deviceVersionList, whatever the SPP flag, and is
        // what the new version is compared against.
        val softwareVersion = EarphoneUtils.getDeviceVersion(
            deviceInfo.macAddress, deviceInfo.deviceVersionList)
        val versionText = StringBuilder()
        // The version is zero-padded to three digits in a fixed locale, so 7 becomes "007"
        // whatever the device language; a version that is no number gives none.
        val newVersionStr = info.softwareVersion?.toIntOrNull()?.let { String.format(Locale.ENGLISH, "%03d", it) }
        MelodyLogger.d("FirmwareUpgradeFragment",
            "onFirmwareVersionFound: oldVersion=" + oldVersionStr + ", newVersion=" + newVersionStr +
                ", softwareVersion=" + softwareVersion + ", showTips=" + showTips)

        // Any missing piece, for example a server version that is not a number, ends in state 0
        // and then DeferredAction(this, showTips, 0) after the 1.5 s minimum.
        if (TextUtils.isEmpty(oldVersionStr) || TextUtils.isEmpty(newVersionStr) || TextUtils.isEmpty(softwareVersion)) {
            MelodyLogger.d("FirmwareUpgradeFragment",
                "onFirmwareNewVersionFound versionStr is null , showCheckNoNewVersion.")
            mNewVersionText = null
            setCurrentState(0)
            runAfterMinDelay(mStartTime, 1500L, DeferredAction(this, showTips, 0))
            return
        }

        // 比较版本号
        val newerFlag: Int = VersionUtils.compare(newVersionStr, softwareVersion)
        // Equal versions, or any result right after a finished upgrade, go through
        // FirmwareSetupTask. A flag below 0 means the server build is older and goes through
        // DeferredAction(this, showTips, 1). Only a positive flag reaches the display below.
        if ((mState == 5 && !TextUtils.isEmpty(mNewVersionText)) || (newerFlag == 0)) {
            MelodyLogger.d("FirmwareUpgradeFragment",
                "onFirmwareNewVersionFound version is equals current version.")
            mNewVersionText = null
            setCurrentState(0)
            runAfterMinDelay(mStartTime, 1500L, FirmwareSetupTask(this, info, showTips))
            return
        }
        else if (newerFlag < 0) {
            MelodyLogger.d("FirmwareUpgradeFragment",
                "onFirmwareNewVersionFound new version is less than current version.")
            mNewVersionText = null
            setCurrentState(0)
            runAfterMinDelay(mStartTime, 1500L, DeferredAction(this, showTips, 1))
            return
        }

        val components:List<String>? = oldVersionStr?.split(".")

        // Simple-type earphones show the padded version alone, for example "007". Other types get
        // a dotted string whose last part is the third component of the old version.
        if (EarphoneUtils.isSimpleVersionType(deviceInfo.earphoneType)) {
            versionText.append(newVersionStr)
        } else {
            versionText.append(newVersionStr).append(".").append(newVersionStr).append(".")
                .append(components?.get(2))
        }
        val versionStr2 = versionText.toString()
        if (!TextUtils.isEmpty(versionStr2) && isAdded) {
            MelodyLogger.d("FirmwareUpgradeFragment",
                "displayNewVersion " + versionStr2 + " mShowNewVersion=" + mShowNewVersion)
            mNewVersionText = versionStr2
            mFirmware = info
            setUpgradeTitle(getString(R.string.melody_ui_firmware_upgrade_newer_version_found))
            mNewVersion.text = versionStr2
            mCurrentVersion.text =
                getString(R.string.melody_ui_firmware_upgrade_current_version, oldVersionStr)
            setUpgradeDescribe(info.updateInfo)
            // A battery-retry label is kept; onClick then chooses between check and download from
            // mState.
            if (!TextUtils.equals(mButtonAction.text, getString(R.string.melody_ui_check_battery_retry_button))) {
                mButtonAction.text = getString(R.string.melody_ui_firmware_upgrade_button)
            }
            mNewVersion.visibility = View.VISIBLE
            mButtonAction.visibility = View.VISIBLE
            mUpgradeProgress.visibility = View.INVISIBLE
            mVersionTips.visibility = View.GONE
            val currentInfo = mDeviceInfo
            if (currentInfo != null) {
                AppTrackHelper.reportFirmwareUpgrade(
                    currentInfo.productId,
                    currentInfo.macAddress,
                    2,
                    2,
                    deviceVersionText(currentInfo),
                    "")
            }
            // Expands the attention card only when it is not already shown, mirroring the collapse
            // in showCheckNoNewVersion.
            if (mShowNewVersion != true) {
                mShowNewVersion = true
                mCardItemAttention.visibility = View.VISIBLE
                // Posted so that the card has been laid out and has a width to measure against.
                mCardItemAttention.post {
                    // The card grows from 0 to its measured height as it fades in.
                    val card = mCardItemAttention
                    // Measures at the exact current width with unbounded height, to get the full
                    // height the card grows to.
                    card.measure(View.MeasureSpec.makeMeasureSpec(card.width, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED)
                    val expand = ValueAnimator.ofFloat(0f, card.measuredHeight.toFloat()).apply {
                        duration = 400
                        interpolator = PathInterpolator(0.3f, 0f, 0.1f, 1f)
                        addUpdateListener { animation ->
                            card.layoutParams.height = (animation.animatedValue as Float).toInt()
                            // Alpha follows the animated fraction, so the card becomes fully
                            // opaque exactly when it reaches full height.
                            card.alpha = animation.animatedFraction
                            card.requestLayout()
                        }
                        addListener(ViewExpandListener(card))
                    }
                    expand.start()
                }
                mUpdateView.setImageResource(R.drawable.melody_detail_firmware_upgrade_hint_new)
            }
        }

        // Auto-update from the launch argument fires at most once per fragment. The flag is
        // cleared and the extra removed from the activity's intent before the simulated click,
        // which must still pass the fast-click check. "true" in any letter case counts.
        if (mAutoUpdatePending) {
            val intent = arguments
            if (intent != null) {
                val autoFirmware = intent.getString("auto_firmware_update")
                if (autoFirmware != null && java.lang.Boolean.parseBoolean(
                        autoFirmware)) {
                    activity?.intent?.removeExtra("auto_firmware_update")
                    mAutoUpdatePending = false
                    onClick(mButtonAction)
                }
            }
        }
    }

    /**
     * Maps an upgrade error code to a tip, then records the failure. Error 258 shows the
     * no-newer-version view and returns to state 0; every other code ends in state 4. In all cases
     * keep-screen-on is cleared and UpgradeReporter commits a failure.
     */
    fun onEventUpgradeError(error: Int) {
        MelodyLogger.d("FirmwareUpgradeFragment",
            "onEventUpgradeError $error ${MelodyLogger.maskAddress(mAddress)}")
        when (error) {
            // Codes 8, 9 and 18 share the lack-of-data message; these are also the statuses
            // ConnectResultListener forwards here.
            8, 9 -> {
                showErrorTipsRes(R.string.melody_ui_firmware_upgrade_status_lack_data)
            }
            16 -> {
                // Error 16 shows the battery threshold, and startDownloadFirmware raises it when
                // isOtaBatteryLow is set.
                showErrorTips(getString(R.string.melody_ui_firmware_upgrade_battery_low_tips,
                    NumberFormat.getInstance(Locale.getDefault()).format(mMinOtaBattery)))
            }
            18 -> {
                showErrorTipsRes(R.string.melody_ui_firmware_upgrade_status_lack_data)
            }
            21 -> {
                showErrorTipsRes(R.string.melody_ui_firmware_upgrade_status_melody_cant_upgrade)
            }
            258 -> {
                showCheckNoNewVersion(null, false)
            }
            else -> {
                // Two specific device names get a different message for unlisted codes; all other
                // devices get the disconnect tip.
                if (mDeviceName == "OPPO Enco Air" || mDeviceName == "OPPO Enco Play")
                    showErrorTipsRes(R.string.melody_ui_firmware_upgrade_status_melody_no_interface)
                else
                    showErrorTipsRes(R.string.melody_ui_firmware_upgrade_disconnect_tips)
            }
        }

        setCurrentState(if (error != 258) 4 else 0)
        clearKeepScreenOnFlag()
        mDeviceInfo?.productId
        deviceVersionText(mDeviceInfo)
        UpgradeReporter.markFailed(mDeviceInfo?.macAddress)
        UpgradeReporter.commit()
    }

    /**
     * Applies repository upgrade-state updates of type 0, handling three state codes and ignoring
     * the rest. The finish code 1048584 always ends with the same SPP-over-LE check and device
     * call as onDestroy, whether or not the page was in an upgrade.
     */
    fun onFirmwareUpgradeStateChanged(state: FirmwareUpgradeStateDTO?) {
        if (state == null || state.melodyUpgradeType != 0) {
            MelodyLogger.d("FirmwareUpgradeFragment", "onFirmwareUpgradeStateChanged IGNORE $state")
            return
        }
        if (!this.isAdded) {
            MelodyLogger.w("FirmwareUpgradeFragment",
                "onFirmwareUpgradeStateChanged: fragment not added, ignore $state")
            return
        }
        MelodyLogger.d("FirmwareUpgradeFragment", "onFirmwareUpgradeStateChanged $state")
        val status = state.mUpgradeState
        when (status) {
            1048582 -> {
                setCurrentState(3)
                addKeepScreenOnFlag()
            }
            1048583 -> {
                if (state.melodyUpgradeStatus == 2) {
                    mButtonAction.visibility = View.INVISIBLE
                    mUpgradeProgress.visibility = View.VISIBLE
                }
                // Maps the device percent 0..100 onto 2..100, which leaves 0..2 to the connect
                // phase shown by onDownloadProgress. For example, 0 gives 2, 50 gives 51 and 100
                // gives 100.
                val percent = state.mUpgradePercent * 98 / 100 + 2
                val text = getString(R.string.melody_ui_firmware_upgrade_status_download, percent)
                mUpgradeProgress.text = text
                val oldProgress = mUpgradeProgress.progress
                // When the bar is still at 0 and a percent above 2 arrives, a(percent, true) is
                // used; otherwise the value is set directly.
                if (percent > 2 && oldProgress == 0) {
                    mUpgradeProgress.a(percent, true)
                } else {
                    mUpgradeProgress.progress = percent
                }
                // Sets state 3 and keep-screen-on here as well, so progress alone moves the page
                // even if no 1048582 update was seen.
                if (mState != 3) {
                    setCurrentState(3)
                    addKeepScreenOnFlag()
                }
            }
            1048584 -> {
                // A finish arriving in state 0 changes no views.
                if (mState == 0) {
                    MelodyLogger.w("FirmwareUpgradeFragment", "onEventUpgradeFinish IGNORE $state")
                } else {
                    val finishStatus = state.mUpgradeFinishStatus
                    if (finishStatus == 0) {
                        mUpgradeFinished = true
                        mUpgradeProgress.setProgress(100)
                        mUpgradeProgress.isEnabled = false
                        mUpgradeProgress.text = getString(R.string.melody_ui_component_upgrade_status_completed)
                        mVersionTips.visibility = View.VISIBLE
                        mVersionTips.text = getString(R.string.melody_ui_firmware_upgrade_status_upgrade_complete)
                        setCurrentState(5)
                        clearKeepScreenOnFlag()
                    } else {
                        MelodyLogger.e("FirmwareUpgradeFragment",
                            "onFirmwareUpgradeStateChanged upgrade error, status = $finishStatus")
                        // Status 260 is only logged. Any other non-zero status goes to
                        // ModeCallTask at least 700 ms after mStartTime.
                        if (finishStatus == 260) {
                            MelodyLogger.d("FirmwareUpgradeFragment", "user canceled , ignore..")
                        } else {
                            runAfterMinDelay(mStartTime, 700L, ModeCallTask(this,
                                    finishStatus))
                        }
                    }
                }
                // Runs after every finish update, whether or not it succeeded.
                val address = mAddress
                if (!FeatureOptions.isSppOverLeEnabled()) {
                    MelodyLogger.d("m_spp_le.RenmeZoConnectSppManager",
                        "directDisconnectSpp.isSppOverLeSupport=false, addr: " + MelodyLogger.maskAddress(address))
                    return
                }
                ForkJoinPool.commonPool().execute { EarphoneRepository2.getInstance().sendParamAsync(1, 0, address) }
            }
        }
    }

    /**
     * Starts the actual upgrade of mFirmware. It resets the progress to 0 %, enters state 2 with
     * keep-screen-on, and removes any older upgrade-state observer before calling startUpgrade. It
     * does nothing without an address, a view model and a chosen firmware.
     */
    private fun startForegroundUpgrade() {
        val address = mAddress ?: return
        val viewModel = mViewModel ?: return
        val firmware = mFirmware
        if (firmware != null && this.isAdded) {
            MelodyLogger.d("FirmwareUpgradeFragment",
                "m_spp_le.downloadOrUpgradeContinue " + MelodyLogger.maskAddress(this.mAddress))
            mStartTime = SystemClock.elapsedRealtime()
            mButtonAction.visibility = View.INVISIBLE
            mUpgradeProgress.visibility = View.VISIBLE
            mUpgradeProgress.isEnabled = true
            mUpgradeProgress.text =
                    getString(R.string.melody_ui_firmware_upgrade_status_download, 0)
            mUpgradeProgress.setProgress(0)
            setCurrentState(2)
            addKeepScreenOnFlag()
            if (mUpgradeStateTask != null) {
                mUpgradeStateTask!!.removeObserver()
            }
            // For the package checked here the target activity name is empty; other packages pass
            // RuntimePermissionAlert's class name.
            val activityName = RuntimePermissionAlert::class.java.name
            val targetActivityName =
                if ("com.heytap.headset" == AppContextHolder.context.packageName) "" else activityName
            MelodyLogger.d("FirmwareUpgradeViewModel",
                "startForegroundUpgrade " + firmware.name + " " + MelodyLogger.maskAddress(address))
            // Success goes through ActionDispatchConsumer to DressActionFunction, which gets the
            // view model and the address; failure goes to DownloadErrorHandler(this, 1).
            FirmwareRepository.getInstance().startUpgrade(address, firmware, targetActivityName,
                MessageZenModeListener(viewModel, 1))
                .thenAccept(ActionDispatchConsumer(DressActionFunction(this, viewModel, address, 3), 19))
                .exceptionally(DownloadErrorHandler(this, 1) as java.util.function.Function<Throwable, Void>)

            // Offers to turn on automatic updates only when they are off, the switch state is
            // unknown, and the switch card is visible (it is hidden in daemon mode).
            if (mDeviceInfo!= null && !mDeviceInfo!!.isOtaAutoCheckOn && mDeviceInfo!!.isAutoOTASwitchUnknown && mCardItemAutoSwitch.visibility== View.VISIBLE)  {

                val deviceInfo = mDeviceInfo
                if (deviceInfo != null && this.isAdded) {
                    MelodyLogger.d("FirmwareUpgradeFragment", "showTurnOnAutoSwitch onShown " + MelodyLogger.maskAddress(deviceInfo.macAddress))
                    val builder = AlertBuilder(requireActivity())
                    builder.setMessageRes(R.string.melody_ui_firmware_upgrade_auto_mode_dialog_message)
                    // Cancel, negative and positive each have their own handler, and touches
                    // outside the dialog do not close it.
                    builder.setOnCancelListener(AutoSwitchCancelListener(deviceInfo, this))
                        .setNegativeButton(R.string.melody_common_cancel, DialogClickListener(deviceInfo,
                            19))
                        .setPositiveButton(R.string.melody_ui_firmware_upgrade_auto_mode_dialog_turn_on, DialogClickHandler(8, deviceInfo, this))
                        .show().setCanceledOnTouchOutside(false)

                    AppTrackHelper.reportFunction(
                        47,
                        deviceInfo.productId,
                        deviceInfo.macAddress,
                        deviceVersionText(deviceInfo),
                        "0")
                }

            }
        }
    }

    /**
     * Runs action on the main handler no sooner than minDelay after start. For example, with start
     * 600 ms ago and minDelay 1500, it posts with a 900 ms delay; with start 2000 ms ago, it posts
     * at once. With no handler, nothing runs.
     */
    fun runAfterMinDelay(start: Long, minDelay: Long, action: Function0<*>) {
        val elapse = SystemClock.elapsedRealtime() - start
        if (elapse < minDelay) {
            mHandler?.postDelayed(TaskRunnable(action, 22), minDelay - elapse)
        } else {
            mHandler?.post(TaskRunnable(action, 26))
        }
    }

    fun onDownloadProgress(i: Int) {
        MelodyLogger.d("FirmwareUpgradeFragment", "onDownloadProgress $i")
        mUpgradeProgress.visibility = View.VISIBLE
        mUpgradeProgress.isEnabled = true
        // Shows the connect phase on the 0..2 part of the bar: i is scaled by 2/100, so 50 gives 1
        // and 100 gives 2, just below the 2 where upgrade progress begins.
        val progress = i * 2 / 100
        mUpgradeProgress.text = this.getString(R.string.melody_ui_firmware_upgrade_status_download, progress)
        mUpgradeProgress.setProgress(progress)
    }

    /**
     * Receives the SPP connect result before an upgrade. Success for this page's address starts
     * the foreground upgrade, statuses 8, 9 and 18 become upgrade errors, and any other status
     * resets to the no-newer-version view.
     */
    class ConnectResultListener(val fragment: FirmwareUpgradeFragment) :
        RenmeZoConnectSppManager.ConnectCallback {
        override fun onResult(status: Int, addr: String?) {
            MelodyLogger.log("FirmwareUpgradeFragment",
                "m_spp_le.directConnectSpp.onConnectResult, addr: $addr, status: $status", null)
            // A success for another address is not treated as success: status 0 then falls into
            // the reset below.
            if (TextUtils.equals(addr, fragment.mAddress) && status == 0) {
                // 连接成功，继续升级
                if (fragment.mAddress != null) {
                    fragment.startForegroundUpgrade()
                }
                return
            }

            // For example, status 8 shows the lack-of-data tip and ends in state 4, while status 5
            // resets the page to state 0.
            if (status != 8 && status != 9 && status != 18) {
                fragment.setCurrentState(0)
                fragment.showCheckNoNewVersion(null, false)
                return
            }
            // 显示错误提示
            fragment.onEventUpgradeError(status)
        }

        /**
         * Makes the progress bar visible at 0 before any percent arrives.
         */
        override fun onConnecting() {
            // 开始连接
            fragment.onDownloadProgress(0)
        }
    }

    companion object {
        /***
         * 获取耳机版本号
         *
         * @param info 耳机信息
         * @return 获取耳机版本号
         */
        @JvmStatic
        fun deviceVersionText(info: EarphoneStatus?): String? {
            // A null status gives null; checkFirmware turns that into an empty string before using
            // it.
            if (info != null) {
                info.isSpp
                return EarphoneUtils.formatDeviceVersion(
                    info.earphoneType,
                    info.deviceVersionList,
                    info.headsetVersionList
                )
            } else
                return null
        }

    }

}
