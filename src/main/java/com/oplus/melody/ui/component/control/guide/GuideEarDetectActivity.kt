package com.oplus.melody.ui.component.control.guide

import android.app.ProgressDialog
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.ViewModelProvider
import app.async.ThreadUtils
import app.dispatch2.DispatchClickListener
import app.dispatch2.DispatchClickListener2
import app.download.DownloadRepository
import app.earphone.BaseActivity
import app.melody.task.WhitelistRepository
import app.melody.task2.TaskDispatchRunnable
import app.ui.lambda.DispatchingCallback
import app.wellevel.DeviceParams
import app.wellevel.EarDetectGuideFragment
import app.wellevel.GuideEarDetectTask
import com.heytap.headset.R
import com.oplus.melody.model.repository.earphone.EarphoneRepository2

/**
 * The control guide's wear and ear-detect steps ("/ui/control_guide/ear_detect"). It asks for the
 * product's control source (its control resource, and whether the earphones have wear detection),
 * with a loading view and, when that takes long, a loading dialog (TaskDispatchRunnable 2);
 * DispatchingCallback 10 then shows the wear step (GuideEarWearFragment) once, or the next step.
 * The ear-detect step's Check shows the detection's result here (showDetectResult), whose button
 * starts the detect controller (DispatchClickListener 27). Back leads to the guide entrance
 * (TaskDispatchRunnable 3).
 */
class GuideEarDetectActivity : BaseActivity() {
    @JvmField val mTag = "GuideEarDetectActivity"
    @JvmField var mAddress: String? = null
    @JvmField var mProductId: String? = null
    @JvmField var mColorId: String? = null
    lateinit var mViewModel: EarDetectViewModel
    @JvmField var mLoadingView: View? = null

    /** No control source in time: the request counts as failed (DispatchingCallback 10 with -1). */
    @JvmField val mTimeoutRunnable = Runnable { DispatchingCallback(this, 10).invoke(-1) }
    private val mShowLoadingRunnable = TaskDispatchRunnable(this, 2)
    private var loadingDialog: ProgressDialog? = null
    private val detectController = DetectController()

    val logTag: String get() = mTag

    /** A failed request's task (its hint), after which the control source is asked for again. */
    fun interface RetryHandler {
        fun run(task: Runnable)
    }

    /**
     * Starts the guide once the detection found both earbuds in the ears: the ear-detect step puts
     * the earphones in the guide mode (DispatchClickListener2 27); else its hint shows
     * (GuideEarDetectTask).
     */
    inner class DetectController {
        fun start() {
            val step = getCurrentStep()
            if (mViewModel.detectEnabled && isWorn()) {
                DispatchClickListener2(step, 27).onClick(step.requireView())
            } else {
                GuideEarDetectTask(step, 27).run()
            }
        }
    }

    override fun getLayoutResId(): Int = R.layout.melody_ui_activity_guide_ear_detect

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mAddress = intent.getStringExtra("device_mac_info")
        mProductId = intent.getStringExtra("product_id")
        mColorId = intent.getStringExtra("product_color")
        mViewModel = ViewModelProvider(this)[EarDetectViewModel::class.java]
        mLoadingView = findViewById(R.id.guide_ear_detect_loading)
        findViewById<View>(R.id.guide_ear_detect_result_button).setOnClickListener(DispatchClickListener(this, 27))
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                TaskDispatchRunnable(getCurrentStep(), 3).run()
                finish()
            }
        })
        if (savedInstanceState == null) {
            showStep(EarDetectGuideFragment::class.java.name)
        }
        requestControlSource()
    }

    override fun onDestroy() {
        ThreadUtils.ThreadHolder.mainHandler.removeCallbacks(mTimeoutRunnable)
        ThreadUtils.ThreadHolder.mainHandler.removeCallbacks(mShowLoadingRunnable)
        loadingDialog?.dismiss()
        super.onDestroy()
    }

    /**
     * Downloads the product's control resource; its state for DispatchingCallback 10 is 1, with bit 2
     * when the earphones' whitelist function has wear detection, or -1 when the download failed.
     */
    fun requestControlSource() {
        mLoadingView?.visibility = View.VISIBLE
        ThreadUtils.ThreadHolder.mainHandler.postDelayed(mTimeoutRunnable, CONTROL_SOURCE_TIMEOUT_MS)
        ThreadUtils.ThreadHolder.mainHandler.postDelayed(mShowLoadingRunnable, LOADING_DIALOG_DELAY_MS)
        DownloadRepository.getInstance().downloadControl(mColorId?.toIntOrNull() ?: 0, mProductId)
            .thenApply {
                val function = WhitelistRepository.getInstance().findConfig(mProductId, null)?.function
                if (function != null && function.wearDetection == 1) 3 else 1
            }
            .exceptionally { -1 }
            .thenAcceptAsync({ state ->
                ThreadUtils.ThreadHolder.mainHandler.removeCallbacks(mShowLoadingRunnable)
                loadingDialog?.dismiss()
                if (!isDestroyed) {
                    DispatchingCallback(this, 10).invoke(state)
                }
            }, ThreadUtils.ThreadHolder.mainExecutor)
    }

    fun getRetryHandler(): RetryHandler = RetryHandler { task ->
        task.run()
        ThreadUtils.ThreadHolder.mainHandler.postDelayed({ if (!isDestroyed) requestControlSource() }, RETRY_DELAY_MS)
    }

    /** The dialog that shows while the control source takes long (TaskDispatchRunnable 2). */
    fun getLoadingDialog(): ProgressDialog {
        val dialog = loadingDialog ?: ProgressDialog(this).also { loadingDialog = it }
        dialog.setMessage(getString(R.string.melody_ui_downloading_serverity))
        return dialog
    }

    fun getDetectController(): DetectController = detectController

    /** The step shown now (the wear or the ear-detect step). */
    fun getCurrentStep(): DeviceParams =
        supportFragmentManager.findFragmentById(R.id.melody_ui_fragment_container) as DeviceParams

    /** After the wear step (or without it): the ear-detect step. */
    fun startNextStep() {
        showStep(EarDetectGuideFragment::class.java.name)
    }

    /** Shows whether the earbuds are in the ears, with the button that starts the guide. */
    fun showDetectResult() {
        findViewById<TextView>(R.id.guide_ear_detect_result_text).setText(
            if (isWorn()) R.string.melody_ui_ear_detection_complete else R.string.melody_ui_ear_detect_result_no_sensor_no_conclusion)
        findViewById<View>(R.id.guide_ear_detect_result).visibility = View.VISIBLE
    }

    fun dismissDetect() {
        findViewById<View>(R.id.guide_ear_detect_result).visibility = View.GONE
    }

    private fun isWorn(): Boolean =
        EarphoneRepository2.getInstance().getEarphoneDto(mAddress)?.earStatus?.bothInEar() == true

    private fun showStep(className: String) {
        val current = supportFragmentManager.findFragmentById(R.id.melody_ui_fragment_container)
        if (current != null && current.javaClass.name == className) {
            return
        }
        val step = supportFragmentManager.fragmentFactory.instantiate(classLoader, className)
        step.arguments = intent.extras
        supportFragmentManager.beginTransaction().replace(R.id.melody_ui_fragment_container, step, className)
            .commitNowAllowingStateLoss()
    }

    companion object {
        /** How long the control source may take before it counts as failed. */
        const val CONTROL_SOURCE_TIMEOUT_MS = 10000L
        /** How long the loading view shows alone before the loading dialog comes. */
        const val LOADING_DIALOG_DELAY_MS = 1000L
        /** How long after a failed request it is asked for again. */
        const val RETRY_DELAY_MS = 3000L
    }
}
