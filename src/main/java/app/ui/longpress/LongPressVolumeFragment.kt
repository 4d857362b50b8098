/*
 * Shows the long-press volume screen: a KeyFunctionFragment child plus a guide image loaded
 * through Glide. onCreate reads the product id and color from the launching intent and finishes
 * the activity if either is empty; otherwise it builds a 500 ms one-shot timer and the view model.
 * onViewCreated sets up the action bar, margins and scroll divider, starts a config download
 * unless one is already running, and then starts the timer. When the timer finishes it calls
 * loadGuideImage with null, and the image then uses the device-type error drawable if loading
 * fails.
 */
package app.ui.longpress

import android.content.res.Configuration
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.oplus.melody.common.util.AppContextHolder
import com.oplus.melody.common.util.FoldUtils
import com.oplus.melody.common.util.IntentUtils
import com.oplus.melody.common.util.LogUtil
import com.oplus.melody.common.util.WhitelistUtils
import com.oplus.melody.ui.component.detail.longpressvolume.LongPressVolumeViewModel
import com.oplus.melody.ui.widget.MelodyCompatImageView
import app.async.ThreadUtils
import app.callback.ConsumerDispatch
import app.callback.MultiCallback
import app.channelswitch.SwitchCallback
import app.wellevel.WelleVelConfig
import app.melody.ZipConfigUtils
import java.io.File
import app.download.DownloadRepository
import app.earphone.BaseFragment
import app.melody.task.WhitelistRepository
import app.ui.attrs3.MelodyUiUtils
import app.ui.events.ScrollViewHelper

class LongPressVolumeFragment : BaseFragment() {

    /**
     * Set in onViewCreated, where its margins are first saved; onConfigurationChanged hands it to
     * applyHorizontalMargin again.
     */
    var guideContainer: LinearLayout? = null
    var guideImageView: MelodyCompatImageView? = null
    var productColor: String? = null
    var productId: String? = null
    var rootView: View? = null
    /**
     * Only created when both intent extras are present, so it stays null after an early finish; it
     * is cancelled in onDestroy.
     */
    var timer: CountDownTimer? = null
    /**
     * Whitelist config type for productId; it stays empty if onCreate finished early, and it picks
     * loadGuideImage's error drawable.
     */
    var deviceType: String = ""
    var viewModel: LongPressVolumeViewModel? = null

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        applyHorizontalMargin(guideContainer)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing extras become empty strings, so the TextUtils.isEmpty checks below catch both
        // absent and empty values.
        productId = IntentUtils.getStringExtra(activity?.intent, "product_id") ?: ""
        productColor = IntentUtils.getStringExtra(activity?.intent, "product_color") ?: ""
        IntentUtils.getStringExtra(activity?.intent, "device_name")
        if (TextUtils.isEmpty(productId)) {
            LogUtil.warn("LongPressVolumeFragment", "onCreate productId is empty")
            // finish() does not end this method, but the else branch is skipped, so timer and
            // viewModel stay null and the later ?. calls do nothing.
            requireActivity().finish()
        } else if (TextUtils.isEmpty(productColor)) {
            LogUtil.warn("LongPressVolumeFragment", "onCreate mProductColor is empty")
            requireActivity().finish()
        } else {
            deviceType = WhitelistRepository.getInstance().getConfigType(productId)
            // The interval equals the duration, so only onFinish matters; the timer is started at
            // the end of onViewCreated.
            timer = object : CountDownTimer(500L, 500L) {
                override fun onFinish() {
                    // No guide config within 500 ms: the fallback image.
                    ThreadUtils.runOnMainThread(Runnable { this@LongPressVolumeFragment.loadGuideImage(null) })
                }

                override fun onTick(millisUntilFinished: Long) {}
            }
            // Scoped to this fragment, so the model and its loadFuture outlive a view recreation
            // and the in-flight check in onViewCreated can see an earlier request.
            viewModel = ViewModelProvider(this).get(
                    LongPressVolumeViewModel::class.java)
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(2131493243, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        LogUtil.info("LongPressVolumeFragment", "onDestroy")
        // Cancelling here stops a pending onFinish from posting loadGuideImage after the fragment
        // is destroyed.
        timer?.cancel()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The Up arrow closes the whole activity; the call still falls through to super, and
        // super's result is returned.
        if (item.itemId == android.R.id.home) {
            activity?.finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val appCompatActivity = requireActivity() as AppCompatActivity
        // Required for this fragment to receive the home item in onOptionsItemSelected.
        setHasOptionsMenu(true)
        appCompatActivity.supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setHomeButtonEnabled(true)
            setTitle(appCompatActivity.getString(2131887824))
        }
        if (activity != null) {
            // Reuses a child already attached under this tag, for example one restored after
            // recreation, instead of creating a second instance.
            var fragment = childFragmentManager.findFragmentByTag("LongPressVolumeChildFragment") as?
                    KeyFunctionFragment
            if (fragment == null) {
                fragment = KeyFunctionFragment()
            }
            childFragmentManager.beginTransaction().apply {
                replace(2131297022, fragment, "LongPressVolumeChildFragment")
                commit()
            }
        }
        guideContainer = view.findViewById<LinearLayout>(2131297002).also {
            // Called before the fold or large-screen margins are set below, so it sees the
            // layout's own margins.
            saveMarginStart(it)
        }
        // On fold or large screens, the start and end margins both take the same dimension value.
        if (FoldUtils.isFoldScreen(requireActivity()) || FoldUtils.isLargeScreen(requireActivity())) {
            (guideContainer?.layoutParams as
                    ViewGroup.MarginLayoutParams).apply {
                setMarginStart(resources.getDimension(2131167551).toInt())
                setMarginEnd(resources.getDimension(2131167551).toInt())
            }
        }
        rootView = view.rootView.findViewById(2131296711)
        val nestedScrollView: NestedScrollView? = view.findViewById(2131297540)
        // The !! throws if the layout has no such scroll view; the divider is attached only when
        // rootView was found.
        ScrollViewHelper(nestedScrollView!!).apply {
            rootView?.let { attachDivider(it) }
        }

        guideImageView = view.findViewById(2131297023)
        viewModel?.let { model ->
            val loadFuture = model.loadFuture
            // 上一次加载仍在进行时不重复请求
            if (loadFuture == null || loadFuture.isDone) {
                // Downloads by numeric color (for example "3" gives 3, and a non-numeric color
                // gives 0), parses the file as WelleVelConfig asynchronously, then passes the
                // result or error to the callback chain on the shared executor.
                model.loadFuture = DownloadRepository.getInstance()
                        .downloadControl(productColor?.toIntOrNull() ?: 0, productId)
                        .thenApplyAsync { file -> ZipConfigUtils.parseConfig(file as File, WelleVelConfig::class.java) }
                        .whenCompleteAsync(
                                ConsumerDispatch(MultiCallback(SwitchCallback(this, 25), 10), 25),
                                ThreadUtils.ExecutorHolder.executor
                        )
            }
        }

        // Started after the request is issued; when it finishes after 500 ms, it posts
        // loadGuideImage(null) to the main thread.
        timer?.start()
    }

    fun loadGuideImage(welleVelInfo: WelleVelConfig?) {
        // With a null config, both path parts are null; whatever path results goes to Glide, and a
        // failed load shows errorResId.
        val resourcePath = MelodyUiUtils.resolveResourcePath(
                AppContextHolder.context,
                welleVelInfo?.rootPath,
                welleVelInfo?.longPressGuide?.getImage()
        )
        // Special device types from the whitelist get a different error drawable.
        val errorResId = if (WhitelistUtils.isSpecialDeviceType(deviceType)) 2131232055 else 2131232053
        // Does nothing until onViewCreated has found the image view.
        guideImageView?.let {
            // Uses the application context, so the request is not bound to this fragment's
            // lifecycle; skipMemoryCache makes every call bypass Glide's memory cache.
            Glide.with(AppContextHolder.context)
                    .load(resourcePath)
                    .error(errorResId)
                    .skipMemoryCache(true)
                    .into(it)
        }
    }
}
