/*
 * Adapts one target object to several UI callback interfaces, so a single instance can be
 * registered as a link, scroll, page, Lottie, dismiss or preference listener. Each callback casts
 * target to the concrete type it needs and forwards the event to it. A cast throws
 * ClassCastException when the instance is registered for a callback that doesn't match its target.
 * The preference click path is the largest: it finds the hosting activity, shows the multi-select
 * dialog and then publishes a control event.
 */
package androidx.media3.session

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import app.ui.events.ScrollViewHelper

import androidx.core.widget.NestedScrollView
import androidx.preference.Preference
import androidx.viewpager2.widget.ViewPager2

import com.airbnb.lottie.value.LottieFrameInfo
import com.airbnb.lottie.value.SimpleLottieValueCallback
import com.garberex.appcompat.panel.COUIBottomSheetDialogFragment
import com.garberex.appcompat.preference.COUICheckBoxPreference
import ui.span.LinkClickSpan
import com.heytap.headset.component.keepaliveguide.KeepAliveGuideImagesViewPagerActivity
import com.oplus.melody.component.statement.StatementActivity
import com.oplus.melody.common.util.AppContextHolder
import com.oplus.melody.common.util.IntentUtils
import com.oplus.melody.common.util.LogUtil
import com.oplus.melody.ui.component.control.BaseZaldaRioFragment

import app.async.LiveDataHelper as LiveDataUtil
import app.melody.FastClickUtils
import app.noisereduction2.JumpNoiseReductionItem
import app.ui.multiconnection.MultiDevicesAdapter
import app.zaldario.IntPair
import app.multiselect.MultiSelectListPreferenceDialogFragment as MultiSelectDialog
import theme.ThemeColorUtil

// One instance serves a single callback; kind selects which one where several share a method.
class X_2(
    val target: Any?,
    val kind: Int,
) : LinkClickSpan.ClickListener, ViewPager2.PageTransformer, SimpleLottieValueCallback<Int>, NestedScrollView.OnScrollChangeListener, COUIBottomSheetDialogFragment.OnDismissListener, Preference.OnPreferenceClickListener {


    /**
     * Opens the statement page through an implicit action with flag extra 2. Any exception from
     * starting it is caught and logged, so a tap on the link never propagates a failure.
     */
    override fun onLinkClicked() {
        val activity = target as StatementActivity
        try {
            val intent = Intent("com.coloros.bootreg.activity.statementpage")
            intent.putExtra("statement_intent_flag", 2)
            IntentUtils.startActivity(activity, intent)
        } catch (e: Exception) {
            LogUtil.e("StatementActivity", "entryStatementPage", e)
        }
    }



    /**
     * Only the new vertical offset reaches the helper; horizontal and previous positions are
     * dropped.
     */
    override fun onScrollChange(view: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        (target as ScrollViewHelper).updateScrollProgress(scrollY)
    }

    /**
     * The pager invokes this for each visible page on every scroll frame; view and position are
     * ignored and the indicator is rebuilt from the current item, 1-based. For example,
     * currentItem 0 with five gallery images shows "1/5".
     */
    override fun transformPage(view: View, f: Float) {
        val activity = target as KeepAliveGuideImagesViewPagerActivity
        val pageIndicator = activity.pageIndicator
        val viewPager = activity.viewPager
        val page = viewPager.currentItem + 1
        // guideItem and its gallery must be set before paging starts, or these assertions throw.
        val guideItem = activity.guideItem!!
        val gallery = guideItem.gallery!!
        pageIndicator.text = "$page/${gallery.size}"
    }

    /**
     * The same theme attribute color, resolved against the adapter's context, is returned for
     * every frame; the frame info is not used.
     */
    override fun getValue(lottieFrameInfo: LottieFrameInfo<Int>): Int {
        return ThemeColorUtil.getAttrColor(2130969158, (target as MultiDevicesAdapter).context)
    }

    override fun onPreferenceClick(preference: Preference): Boolean {
        val fragment = target as BaseZaldaRioFragment
        // Returning false for a rapid repeat tap leaves the click unconsumed; every other path
        // returns true.
        if (FastClickUtils.isFastDoubleClick(0)) {
            LogUtil.w("BaseZaldaRioFragment", "setCustomMultiSelectPreference click too frequently, return")
            return false
        }
        var context: Context? = fragment.activity
        if (context != null) {
            // Unwrap context wrappers until the hosting activity is found
            var activity: Activity? = null
            // Walks the wrapper chain to the first Activity. If the fragment has no activity, the
            // context is not a wrapper, or no Activity is found, nothing is shown or published,
            // yet the click is still consumed.
            while (context is ContextWrapper) {
                if (Activity::class.java.isInstance(context)) {
                    activity = context as? Activity
                    break
                }
                context = context.baseContext
            }
            // The dialog is only touched while the activity is alive, because showing a fragment
            // on a finishing or destroyed activity would fail.
            if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
                val shownDialog = fragment.mCustomMultiSelectPreference.mMultiSelectDialog
                // A dialog still added from an earlier show is dismissed and its reference
                // cleared, so the block below builds a fresh one.
                if (shownDialog != null && shownDialog.isAdded) {
                    val addedPreference = fragment.mCustomMultiSelectPreference
                    val addedDialog = addedPreference.mMultiSelectDialog
                    if (addedDialog != null) {
                        addedDialog.dismiss()
                        addedPreference.mMultiSelectDialog = null
                    }
                }
                val multiSelectPreference = fragment.mCustomMultiSelectPreference
                if (multiSelectPreference.mFragmentManager == null) {
                    LogUtil.w("CustomMultiSelectPreference", "show, mFragmentManager is null")
                } else if (multiSelectPreference.mShowMode == 0) {
                    if (multiSelectPreference.mMultiSelectDialog == null) {
                        val newDialog = MultiSelectDialog(0)
                        newDialog.multiSelectData = multiSelectPreference.mMultiSelectVO
                        multiSelectPreference.mMultiSelectDialog = newDialog
                        LogUtil.d("CustomMultiSelectPreference",
                                "show new mMultiSelectDialog:" + multiSelectPreference.mMultiSelectDialog.hashCode())
                    }
                    val dialog = multiSelectPreference.mMultiSelectDialog
                    // The show call runs only when the dialog isn't already added, so the same
                    // fragment is never added twice.
                    if (dialog != null && !dialog.isAdded) {
                        multiSelectPreference.mMultiSelectDialog.show(multiSelectPreference.mFragmentManager, "CustomMultiSelectPreference")
                    } else {
                        LogUtil.w("CustomMultiSelectPreference",
                                "show already added or mMultiSelectDialog is null, " + multiSelectPreference.mMultiSelectDialog)
                    }
                }
                // Without key info, the event published is (0, 0).
                val keyInfo = fragment.mCustomMultiSelectPreference.mKeyInfo
                val button = if (keyInfo != null) keyInfo.button else 0
                val action = if (keyInfo != null) keyInfo.action else 0
                val viewModel = fragment.mViewModel
                // The view model's control event is the (button, action) pair that the key pages read.
                viewModel.controlEventLiveData.updateValue(IntPair(button, action))
            }
            return true
        }
        return true
    }




    override fun onDismiss() {
        // Kind 17: the noise reduction item's bottom sheet was closed; the item drops it.
        (target as JumpNoiseReductionItem).bottomSheet = null
    }


}
