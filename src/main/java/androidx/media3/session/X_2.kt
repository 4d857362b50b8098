package androidx.media3.session

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import app.ui.events.ScrollViewHelper

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.arch.core.util.Function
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
import com.oplus.melody.common.data.ObjectCopier
import com.oplus.melody.common.util.AppContextHolder
import com.oplus.melody.common.util.IntentUtils
import com.oplus.melody.common.util.LogUtil
import com.oplus.melody.model.repository.earphone.EarphoneDTO
import com.oplus.melody.ui.component.control.BaseZaldaRioFragment
import com.oplus.melody.ui.component.control.CustomNoisePreferenceFragment
import com.oplus.melody.ui.component.control.ZaldaRioVO
import com.oplus.melody.ui.component.detail.zenmode.scene.ZenModeScenePresenter
import com.oplus.melody.ui.widget.sound.MelodyColorNumberPicker

import anim.ThemedLottieHolder
import base.CloseUtil
import app.async.LiveDataHelper as LiveDataUtil
import app.melody.FastClickUtils
import earphone.DefaultEarphoneRequest
import keypanel.KeyActionEvent
import keypanel.MultiSelectPanelDialog
import app.multiselect.MultiSelectListPreferenceDialogFragment as MultiSelectDialog
import multiselect.MultiSelectPanelFragment
import noise.NoiseTitleUtil
import panel.PanelDialogHost
import state.ValueSource
import theme.ThemeColorUtil

// One instance serves a single callback; kind selects which one where several share a method.
class X_2(
    val target: Any?,
    val kind: Int,
) : LinkClickSpan.ClickListener, ActivityResultCallback<Any?>, ViewPager2.PageTransformer, SimpleLottieValueCallback<Int>, NestedScrollView.OnScrollChangeListener, COUIBottomSheetDialogFragment.OnDismissListener, Preference.OnPreferenceClickListener, Preference.OnPreferenceChangeListener, Function<Any?, Any?>, MelodyColorNumberPicker.OnRefreshListener {


    override fun onLinkClicked() {
        val activity = target as StatementActivity
        try {
            // Any failure to start the statement page is logged, not thrown.
            val intent = Intent("com.coloros.bootreg.activity.statementpage")
            intent.putExtra("statement_intent_flag", 2)
            IntentUtils.startActivity(activity, intent)
        } catch (e: Exception) {
            LogUtil.e("StatementActivity", "entryStatementPage", e)
        }
    }



    override fun onScrollChange(view: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        (target as ScrollViewHelper).updateScrollProgress(scrollY)
    }

    override fun onPreferenceChange(preference: Preference, obj: Any?): Boolean {
        val checked = obj as Boolean
        val fragment = target as CustomNoisePreferenceFragment
        // Without a multi-select VO, at least two noise types must stay selected.
        val minimumChooseCount = fragment.mMultiSelectVO?.minimumChooseCount ?: 2
        if (!checked) {
            // Unchecking is refused once the set is at the minimum. For example, with a minimum of
            // 2 and 2 selected, unchecking leaves both and shows a toast.
            if (fragment.mViewModel.selectedNoiseTypes.size <= minimumChooseCount) {
                val context = AppContextHolder.context
                com.oplus.melody.common.util.ToastUtil.show(context, context.getString(if (minimumChooseCount == 2) 2131887876 else 2131887598))
                return false
            }
        }
        val checkBox = preference as COUICheckBoxPreference
        checkBox.isChecked = checked
        if (checked) {
            fragment.mViewModel.selectedNoiseTypes.add(checkBox.key)
        } else {
            fragment.mViewModel.selectedNoiseTypes.remove(checkBox.key)
        }
        val titlePreference = fragment.mTitlePreference
        if (titlePreference != null) {
            val context = fragment.requireContext()
            titlePreference.setTitle(NoiseTitleUtil.getTitle(fragment.mViewModel.selectedNoiseTypes.size, context))
        }
        LogUtil.d("CustomNoisePreferenceFragment",
                "noiseType preference position: " + checkBox.order + ", key:" + checkBox.key)
        // Always returns false, so the preference does not apply the new value itself. The
        // checkbox state and the selected set are updated by hand above.
        return false
    }

    override fun refresh() {
        // Kind 9 holds the presenter itself. Any other kind reaches the presenter through an item
        // holder.
        when (kind) {
            9 -> {
                (target as ZenModeScenePresenter).refreshScenes()
            }
            else -> {
                (target as ZenModeScenePresenter.ItemHolder).presenter.refreshScenes()
            }
        }
    }

    override fun transformPage(view: View, f: Float) {
        val activity = target as KeepAliveGuideImagesViewPagerActivity
        val pageIndicator = activity.pageIndicator
        val viewPager = activity.viewPager
        // currentItem is zero-based. Page 0 of a three-image gallery shows "1/3". The text follows
        // currentItem, not the view or offset passed in.
        val page = viewPager.currentItem + 1
        val guideItem = activity.guideItem!!
        val gallery = guideItem.gallery!!
        pageIndicator.text = "$page/${gallery.size}"
    }

    override fun onActivityResult(obj: Any?) {
        val result = obj as ActivityResult
        val readyToSetDefaultEarphoneListener = (target as DefaultEarphoneRequest).readyToSetDefaultEarphoneListener
        if (readyToSetDefaultEarphoneListener != null) {
            // -1 is Activity.RESULT_OK, so the listener gets true only for OK. A cancel (0) gives
            // false. If no listener is set, the result is ignored.
            readyToSetDefaultEarphoneListener.accept(result.resultCode == -1)
        }
    }

    override fun getValue(lottieFrameInfo: LottieFrameInfo<Int>): Int {
        // The colour is looked up from the holder's context on every call and never cached.
        return ThemeColorUtil.getAttrColor(2130969158, (target as ThemedLottieHolder).context)
    }

    override fun onPreferenceClick(preference: Preference): Boolean {
        val fragment = target as BaseZaldaRioFragment
        // Clicks that come too quickly are dropped and reported as unhandled.
        if (FastClickUtils.isFastDoubleClick(0)) {
            LogUtil.w("BaseZaldaRioFragment", "setCustomMultiSelectPreference click too frequently, return")
            return false
        }
        var context: Context? = fragment.activity
        if (context != null) {
            // Unwrap context wrappers until the hosting activity is found
            var activity: Activity? = null
            // Walks baseContext until an Activity is found. If none is found, nothing is shown or
            // posted, but the click still counts as handled.
            while (context is ContextWrapper) {
                if (Activity::class.java.isInstance(context)) {
                    activity = context as? Activity
                    break
                }
                context = context.baseContext
            }
            // Nothing is shown on an activity that is finishing or destroyed.
            if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
                val shownDialog = fragment.mCustomMultiSelectPreference.mMultiSelectDialog
                // A dialog that is still added is dismissed and cleared. The mode-0 branch below
                // then builds a fresh one from the current VO.
                if (shownDialog != null && shownDialog.isAdded) {
                    val addedPreference = fragment.mCustomMultiSelectPreference
                    val addedDialog = addedPreference.mMultiSelectDialog
                    if (addedDialog != null) {
                        addedDialog.dismiss()
                        addedPreference.mMultiSelectDialog = null
                    }
                }
                val multiSelectPreference = fragment.mCustomMultiSelectPreference
                val routeValue = fragment.getRouteValue()
                // With no fragment manager nothing is shown, yet the key event below is still
                // posted.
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
                    if (dialog != null && !dialog.isAdded) {
                        multiSelectPreference.mMultiSelectDialog.show(multiSelectPreference.mFragmentManager, "CustomMultiSelectPreference")
                    } else {
                        LogUtil.w("CustomMultiSelectPreference",
                                "show already added or mMultiSelectDialog is null, " + multiSelectPreference.mMultiSelectDialog)
                    }
                } else {
                    // The panel fragment and dialog are built once and reused. Its route_value2
                    // argument keeps the route value from the first creation.
                    if (multiSelectPreference.mPanelFragment == null) {
                        multiSelectPreference.mPanelFragment = MultiSelectPanelFragment()
                        val bundle = Bundle()
                        bundle.putParcelable("route_value", multiSelectPreference.mMultiSelectVO)
                        bundle.putInt("route_value2", routeValue)
                        multiSelectPreference.mPanelFragment.arguments = bundle
                    }
                    if (multiSelectPreference.mPanelDialog == null) {
                        multiSelectPreference.mPanelDialog = MultiSelectPanelDialog()
                        multiSelectPreference.mPanelDialog.setDraggable(false)
                        multiSelectPreference.mPanelDialog.setMainPanelFragment(multiSelectPreference.mPanelFragment)
                    }
                    multiSelectPreference.mPanelDialog.show(multiSelectPreference.mFragmentManager, "CustomMultiSelectPreference")
                }
                val keyInfo = fragment.mCustomMultiSelectPreference.mKeyInfo
                // Without key info, both button and action are reported as 0.
                val button = if (keyInfo != null) keyInfo.button else 0
                val action = if (keyInfo != null) keyInfo.action else 0
                val viewModel = fragment.mViewModel
                val event = KeyActionEvent(button, action)
                LiveDataUtil.postValue(viewModel.keyActionEvent, event)
            }
            return true
        }
        return true
    }




    override fun onDismiss() {
        val host = target as PanelDialogHost
        // After the closeable is closed, the host drops the dialog and callback so they are not
        // reused after dismissal.
        CloseUtil.close(host.mCloseable)
        host.mDialog = null
        host.mCallback = null
    }

    override fun apply(obj: Any?): Any? {
        val earphoneDTO = obj as EarphoneDTO?
        if (earphoneDTO == null) {
            return null
        }
        // All writes below go to the value returned by copyOf, not to the one from the source.
        val copyOf: ZaldaRioVO? = ObjectCopier.copyOf((target as ValueSource).get() as ZaldaRioVO, ZaldaRioVO::class.java)
        // Null or empty lists keep the values already on the copy.
        if (!(earphoneDTO.getKeyFunctionInfoList() == null || earphoneDTO.getKeyFunctionInfoList().isEmpty())) {
            copyOf!!.setKeyFunctions(earphoneDTO.getKeyFunctionInfoList())
        }
        if (!(earphoneDTO.getDeviceVersionList() == null || earphoneDTO.getDeviceVersionList().isEmpty())) {
            copyOf!!.setDeviceVersionList(earphoneDTO.getDeviceVersionList())
        }
        if (earphoneDTO.getSwitchNoiseReductionInfo() != null) {
            copyOf!!.setNoiseReductionInfoVO(earphoneDTO.getSwitchNoiseReductionInfo())
        }
        if (earphoneDTO.getSwitchLeftEarNoiseReductionInfo() != null) {
            copyOf!!.setLeftEarNoiseReductionInfoVO(earphoneDTO.getSwitchLeftEarNoiseReductionInfo())
        }
        if (earphoneDTO.getSwitchRightEarNoiseReductionInfo() != null) {
            copyOf!!.setRightEarNoiseReductionInfoVO(earphoneDTO.getSwitchRightEarNoiseReductionInfo())
        }
        // A negative index means no value. For example, -1 keeps the copy's existing index.
        if (earphoneDTO.getNoiseReductionModeIndex() >= 0) {
            copyOf!!.setNoiseReductionModeIndex(earphoneDTO.getNoiseReductionModeIndex())
        }
        // The connection state is always overwritten, even when every other field is kept.
        copyOf!!.setConnectState(earphoneDTO.getConnectionState())
        return copyOf
    }
}
