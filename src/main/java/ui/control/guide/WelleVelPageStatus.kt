/*
 * Walks a ViewPager2 guide forward page by page from device command results. onStatusChanged drops
 * results for any page other than viewModel.guideMode. It turns operationStatus 0 or 1 into
 * success or failure messages on a main-looper handler, so handleMessage and every adapter or
 * pager change run on the main thread. A success marks the page and, after NEXT_DELAY, moves to
 * the next page, loading that page's action, earType, step code and button from mGuideVO. Stepping
 * past the last page completes the guide and runs onFinished. guideIndex and mGuideVO must be set
 * before results arrive.
 */
package ui.control.guide

import android.os.Handler
import android.os.Looper
import android.os.Message
import androidx.viewpager2.widget.ViewPager2
import app.wellevel.CommandStatus
import app.wellevel.WelleVelFinishTask
import app.wellevel.WelleVelFragment
import app.wellevel.GuidePageData
import com.oplus.melody.common.util.ToastUtil
import com.oplus.melody.R
import com.oplus.melody.common.util.AppContextHolder
import com.oplus.melody.common.util.LogUtil
import com.oplus.melody.ui.component.control.guide.WelleVelViewModel

class WelleVelPageStatus(
    mWelleVelVM: WelleVelViewModel,
    mGuideViewPager: ViewPager2
): WelleVelStatus() {
    val viewModel: WelleVelViewModel = mWelleVelVM
    val viewPager: ViewPager2 = mGuideViewPager
    /**
     * Upper bound on pages: handleMessage acts only while guideMode is below it, so with the
     * default 0 every message is ignored.
     */
    var guideIndex = 0
    lateinit var mMainHandler: Handler
    var action = -1
    var earType = -1
    var guideStepCode = -1
    var button = -1
    /**
     * lateinit: reading it in MSG_NEXT before assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mGuideVO: GuidePageData
    val pageAdapter: WelleVelFragment.PageAdapter = mGuideViewPager.getAdapter() as WelleVelFragment.PageAdapter
    var onFinished: WelleVelFinishTask? = null

    init {
        // Binding to the main looper makes handleMessage run on the main thread whatever thread
        // calls onStatusChanged.
        mMainHandler = Handler(Looper.getMainLooper(), this::handleMessage)
    }

    override fun handleAction(action: Int) {
    }

    override fun onStatusChanged(commandStatus: CommandStatus) {
        val gestureMode: Int =
            viewModel.guideMode
        if (commandStatus.pageIndex != gestureMode) {
            LogUtil.d(
                "WelleVelPageStatus",
                "onStatusChanged commandStatus:$commandStatus"
            )
            return
        }
        // Any other operationStatus is ignored.
        when (commandStatus.operationStatus) {
            0 -> mMainHandler.sendEmptyMessage(MSG_SUCCESS)
            1 -> mMainHandler.sendEmptyMessage(MSG_FAILED)
        }
    }

    private fun handleMessage(msg: Message): Boolean {
        val currentIndex: Int =
            viewModel.guideMode
        if (currentIndex < guideIndex) {
            when (msg.what) {
                MSG_SUCCESS -> {
                    // Skip while a move to the next page is still pending
                    if (!mMainHandler.hasMessages(MSG_NEXT)) {
                        pageAdapter.pages[currentIndex].status = STATUS_SUCCESS
                        pageAdapter.notifyItemChanged(currentIndex, STATUS_SUCCESS)
                        // Delaying the move keeps the success state visible for a second before
                        // the page changes.
                        mMainHandler.sendEmptyMessageDelayed(MSG_NEXT, NEXT_DELAY)
                    }
                }

                MSG_FAILED -> {
                    // A failure never overwrites a page already marked successful, such as a late
                    // failure arriving after success.
                    if (currentIndex != -1 && pageAdapter.pages[currentIndex].status != STATUS_SUCCESS) {
                        pageAdapter.pages[currentIndex].status = STATUS_FAILED
                        pageAdapter.notifyItemChanged(currentIndex, STATUS_FAILED)
                        val context = AppContextHolder.context
                        ToastUtil.show(
                            context,
                            context.getString(R.string.melody_ui_control_guide_executed_failed)
                        )
                    }
                }

                MSG_NEXT -> {
                    val nextIndex = currentIndex + 1
                    // Example: with guideIndex 3 and guideMode 1, the pager moves to page 2; at
                    // guideMode 2, nextIndex 3 equals guideIndex, so this branch is skipped and
                    // the guide completes below instead.
                    if (nextIndex < guideIndex) {
                        viewModel.guideMode = nextIndex
                        viewPager.setCurrentItem(nextIndex, true)
                        // Integer.decode accepts decimal text or hex with a 0x or # prefix, and
                        // throws on anything else.
                        action = Integer.decode(mGuideVO.getControlPages()
                            .get(nextIndex).getAction())
                        earType = Integer.decode(mGuideVO.getControlPages()
                            .get(nextIndex).getEarType())
                        guideStepCode = mGuideVO.getControlPages()
                            .get(nextIndex).getGuideStepCode()
                        button = mGuideVO.getControlPages()
                            .get(nextIndex).getButton()
                    }
                    if (guideIndex > 0 && nextIndex == guideIndex) {
                        viewModel.completeGuide()
                        onFinished?.run()
                    }
                }
            }
        }
        // Returning true marks every message as handled, including ignored ones.
        return true
    }

    companion object {
        private const val MSG_NEXT = 1
        private const val MSG_FAILED = 2
        private const val MSG_SUCCESS = 3
        private const val NEXT_DELAY = 1000L
        private const val STATUS_SUCCESS = 1
        private const val STATUS_FAILED = 2
    }
}
