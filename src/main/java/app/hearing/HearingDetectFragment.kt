/*
 * Hosts the hearing-detection screen: a video animation view plus a child fragment container that
 * starts on HearingEnhancementPrepareDetectFragmentV2. fetchVideoUri downloads a resource and
 * copies it to a private file off the main thread. Each result is posted through the main-thread
 * handler before it touches the view. doRightDetectingAnim and doGeneratingAnim seek to fixed
 * positions and arm one VideoEndRunnable through scheduleVideoEnd. The stopped and resumePending
 * flags, set in onStart and onStop, decide whether a reload or a delayed task is applied.
 */
package app.hearing

import com.oplus.melody.R
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.download.DownloadRepository
import app.earphone.BaseFragment
import com.oplus.melody.common.util.DisplayUtils
import com.oplus.melody.common.util.FoldUtils
import com.oplus.melody.common.util.LogUtil
import com.oplus.melody.ui.component.hearingenhance.HearingEnhancementActivity
import com.oplus.melody.ui.component.hearingenhance.HearingEnhancementViewModel
import com.oplus.melody.ui.widget.MelodyVideoAnimationView
import java.io.File
import java.util.concurrent.CompletableFuture

class HearingDetectFragment : BaseFragment() {

    /**
     * Set in onViewCreated by casting the host activity; reading it earlier throws.
     */
    lateinit var mActivity: HearingEnhancementActivity

    lateinit var mViewModel: HearingEnhancementViewModel
    lateinit var mAnimView: MelodyVideoAnimationView
    var imageView: AppCompatImageView? = null
    var container: FrameLayout? = null

    /**
     * Holds the last task built by scheduleVideoEnd, so the next call can remove it from handler;
     * it is kept even when it was not posted.
     */
    var videoEndTask: VideoEndRunnable? = null
    @JvmField
    var currentFragment: Fragment? = null

    /**
     * Main-looper handler; download futures may complete on another thread, so their results are
     * posted here before mAnimView is used.
     */
    val handler = Handler(Looper.getMainLooper())
    /**
     * True between onStop and the next onStart; a new fragment starts false, so its first onStart
     * does not re-fetch what onViewCreated already requests.
     */
    var stopped = false
    /**
     * Set true by onStart's reload and by doRightDetectingAnim; cleared by onStop and
     * doGeneratingAnim.
     */
    @JvmField
    var resumePending = false

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateMargins()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        LogUtil.debug(TAG, "onCreateView")
        return inflater.inflate(R.layout.melody_common_hearing_detect_fragment, container, false)
    }

    override fun onStart() {
        super.onStart()
        // Reads mAnimView, which works because onViewCreated runs before onStart.
        LogUtil.debug(TAG, "onStart, isPlaying = " + mAnimView.isPlaying() + ", isStopped = " + stopped + ", currentFragment = " + currentFragment)
        if (stopped) {
            // stopped is reset right after this call returns, so the posted check reads the flag
            // at run time and drops the result if onStop came in between.
            fetchVideoUri().whenComplete { uri, ex ->
                handler.post {
                    if (ex == null && !stopped) {
                        LogUtil.debug(TAG, "onStart, loadComplete = $uri")
                        mAnimView.setVideoUri(uri)
                        resumePending = true
                    }
                }
            }
        }
        stopped = false
    }

    override fun onStop() {
        super.onStop()
        LogUtil.debug(TAG, "onStop, mCurrentFragment = $currentFragment")
        // A pending reload from onStart now discards its result, and scheduleVideoEnd stops
        // posting tasks.
        stopped = true
        resumePending = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        LogUtil.debug(TAG, "onViewCreated")

        val act = activity
        // Throws ClassCastException unless the host is HearingEnhancementActivity.
        mActivity = act as HearingEnhancementActivity
        var statusBarColor = mActivity.getColor(R.color.melody_common_transparent)
        DisplayUtils.setStatusBarColor(mActivity, statusBarColor)
        statusBarColor = mActivity.getColor(R.color.melody_common_transparent)
        DisplayUtils.setNavigationBarColor(mActivity, statusBarColor)
        // Scoped to the activity, so fragments asking this provider for the same class share one
        // instance.
        mViewModel = ViewModelProvider(requireActivity()).get(HearingEnhancementViewModel::class.java)

        container = view.findViewById(R.id.content_container)
        mAnimView = view.findViewById(R.id.anim_view)
        imageView = view.findViewById(R.id.call_iv_back)

        LogUtil.debug(TAG, "prepareAnim")
        // On failure this only logs and the view gets no video; unlike onStart, this path does not
        // check stopped.
        fetchVideoUri().whenComplete { uri, ex ->
            if (ex != null) {
                LogUtil.debug(TAG, "prepareAnim failed, ex = $ex")
                return@whenComplete
            }
            LogUtil.debug(TAG, "prepareAnim complete = " + uri.toString())
            handler.post { mAnimView.setVideoUri(uri) }
        }

        LogUtil.debug(TAG, "switchToPrepareFragment, mCurrentFragment = $currentFragment")
        switchToFragment(HearingEnhancementPrepareDetectFragmentV2::class.java.name)
        updateMargins()
    }

    fun getCurrentChildFragment(): Fragment? {
        LogUtil.debug(TAG, "getCurrentChildFragment, mCurrentFragment = $currentFragment")
        return currentFragment
    }

    fun updateMargins() {
        // Only RelativeLayout params are changed; otherwise the as? cast yields null and nothing
        // happens.
        val params = container?.layoutParams as? RelativeLayout.LayoutParams
        params?.let {
            // Large or unfolded screens get no side margin; otherwise the radius dimension is
            // truncated by toInt, e.g. 16.8 becomes 16.
            val margin = if (FoldUtils.isLargeScreen(requireContext()) || FoldUtils.isUnfoldedState(requireContext())) {
                0
            } else {
                resources.getDimension(R.dimen.melody_common_hearing_enhance_radius).toInt()
            }
            // Absolute and relative margins are both set so left-to-right and right-to-left
            // layouts match.
            it.leftMargin = margin
            it.rightMargin = margin
            it.marginStart = margin
            it.marginEnd = margin
        }
    }

    fun scheduleVideoEnd(duration: Long, triggerTime: Long, startAnim: Boolean) {
        // Removing the previous task first keeps at most one end task pending.
        videoEndTask?.let { handler.removeCallbacks(it) }
        val task = VideoEndRunnable(this, triggerTime, startAnim, duration)
        videoEndTask = task
        LogUtil.debug(TAG, "onVideoEndDelayed postDelayed, = " + (triggerTime - mAnimView.getCurrentPosition()) + ", isStopped: " + stopped)
        // Example: after doRightDetectingAnim seeks to 16066, the delay is 19733 - 16066 = 3667 if
        // the position reads back as the seek target. A position past triggerTime gives a negative
        // delay, which Handler runs at once.
        if (!stopped) {
            // delay runs until the video reaches the trigger time
            handler.postDelayed(task, triggerTime - mAnimView.getCurrentPosition())
        }
    }

    /** Left loop (14066..16066) to right loop (17733..19733), the segments VideoLoadCallback resumes. */
    fun doRightDetectingAnim() {
        LogUtil.debug(TAG, "doRightDetectingAnim")
        mAnimView.seekTo(16066)
        if (!mAnimView.isPlaying()) {
            mAnimView.play()
        }
        resumePending = true
        scheduleVideoEnd(17733L, 19733L, true)
    }

    /** Plays on from the right loop and pauses at 24534, where VideoLoadCallback resumes a finished test. */
    fun doGeneratingAnim() {
        LogUtil.debug(TAG, "doGeneratingAnim")
        resumePending = false
        // With the trigger at 24534 the delay is 24534 - 19733 = 4801 when the position matches
        // this seek; duration equals trigger here and startAnim is false.
        mAnimView.seekTo(19733)
        if (!mAnimView.isPlaying()) {
            mAnimView.play()
        }
        scheduleVideoEnd(24534L, 24534L, false)
    }

    fun fetchVideoUri(): CompletableFuture<Uri> {
        @Suppress("UNCHECKED_CAST")
        val download = DownloadRepository.getInstance()
            .downloadResource(mViewModel.resourceType, 2, mViewModel.productId) as CompletableFuture<Any?>
        // The returned future fails if the download fails or its result is not a File.
        // thenComposeAsync runs the copy on the common pool, and the Uri comes from
        // copyToPrivateDir, named assetFile plus .mp4.
        return download
            .thenComposeAsync { result ->
                val file = result as File
                LogUtil.debug(TAG, "downloadComplete, " + file + ", " + Uri.fromFile(file))
                DownloadRepository.getInstance().copyToPrivateDir(
                    mViewModel.assetFile + ".mp4",
                    file
                )
            }
    }

    fun switchToFragment(fragmentClass: String?) {
        val factory = childFragmentManager.fragmentFactory
        // The child is created by class name through the FragmentFactory; a null name throws at
        // !!.
        val fragment = factory.instantiate(mActivity.classLoader, fragmentClass!!)
        fragment.arguments = mActivity.intent.extras
        val transaction = childFragmentManager.beginTransaction()
        transaction.replace(R.id.fragment_container, fragment, TAG)
        // commitAllowingStateLoss lets the switch run after state is saved, but that saved state
        // will not hold it. The commit is asynchronous, while currentFragment changes at once.
        transaction.commitAllowingStateLoss()
        currentFragment = fragment
        val act = requireActivity() as HearingEnhancementActivity
        // The activity keeps its own copy of the current child, so both are updated together.
        act.currentFragment = currentFragment
    }

    companion object {
        /**
         * Serves as the log tag and as the child fragment's tag in replace.
         */
        private const val TAG = "GoldHearingDetectFragmentV2"
    }
}
