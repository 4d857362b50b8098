/*
 * Routes a dialog button press to one of nineteen behaviours: kinds 0 to 17 plus a default. The
 * kind is fixed at construction, and target holds the object that behaviour works on. Each branch
 * casts target to its own type, so kind and target type must agree or the click fails with
 * ClassCastException. Most branches close a dialog and then hand off to something else, such as
 * finishing an activity, saving edited text, leaving hearing detection, confirming a mutex prompt,
 * opening a settings screen, or completing a future. Several branches also clear static dialog
 * fields on helper classes, so later checks see no dialog.
 */
package app.callbacks2;

import app.async.EventBus;
import app.async.ThreadUtils;
import app.device2.AISummaryFragment;
import app.earphone.Router;
import app.gamemode.GameSoundMutexHelper;
import app.headset.codec.HighAudioDetailFragment;
import app.hearing.HearingEnhancementDetectingFragment;
import app.hearing.HearingEnhancementPrepareDetectFragmentV2;
import app.melody.FastClickUtils;
import app.melody.LowStorageHelper;
import app.melody.PermissionChecks;
import app.melody.PrivacyPreferences;
import app.model.ModelManager;
import app.multiselect.MultiSelectDialogBuilder;
import app.multiselect.MultiSelectListPreferenceDialogFragment;
import app.provider.TaskRunnable;
import app.zendedex.ZendeDexManager;
import app.statement.StatementTask;
import keepalive.guide.KeepAliveGuideFragment;
import ui.multidevice.ConfirmDialogFragment;

import android.content.Context;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.widget.EditText;

import app.callback.ConsumerDispatch;
import app.dress.task.AdjustResetAction;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.garberex.appcompat.panel.COUIListBottomSheetDialog;
import com.heytap.headset.component.keepaliveguide.KeepAliveGuideViewModel;
import com.oplus.melody.app.statement.PermissionRqActivity;
import com.oplus.melody.component.statement.StatementActivity;
import com.oplus.melody.common.util.ActivityUtils;
import com.oplus.melody.common.util.FoldUtils;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.ui.component.control.BaseZaldaRioFragment;
import com.oplus.melody.ui.component.detail.dress.carousel.CarouselDressEditFragment;
import com.oplus.melody.ui.component.detail.dress.custom.CustomAdjustPreferenceFragment;
import com.oplus.melody.ui.component.detail.dress.custom.CustomDressViewModel;
import com.oplus.melody.ui.component.detail.personalnoise.PersonalNoiseEvent;
import com.oplus.melody.ui.component.detail.personalnoise.PersonalNoiseDialogController;
import com.oplus.melody.ui.component.detail.personalnoise.PersonalNoiseDialogHelper;
import com.oplus.melody.ui.component.detail.personalnoise.PersonalNoiseItem;
import com.oplus.melody.ui.component.hearingenhance.HearingEnhancementActivity;
import com.oplus.melody.ui.component.hearingenhance.HearingEnhancementViewModel;

import java.util.ArrayList;
import java.util.concurrent.CompletableFuture;

/* Shared dialog click listener; kind selects which handler runs. */
public final class ClickDispatcher implements DialogInterface.OnClickListener {
    /**
     * Values 0 to 17 select a case. Any other value falls to the default branch.
     */
    public final int kind;
    /**
     * Its runtime type must match what the selected case casts it to.
     */
    public final Object target;

    public ClickDispatcher(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        AlertDialog alertDialog;
        switch (this.kind) {
            case 0:
                CarouselDressEditFragment carouselDressEditFragment = (CarouselDressEditFragment) this.target;
                // The dialog is dismissed first. If the fragment has no activity, only the dismiss
                // happens and nothing is finished.
                dialogInterface.dismiss();
                Activity activity = carouselDressEditFragment.getActivity();
                if (activity != null) {
                    activity.finish();
                    return;
                }
                return;
            case 1:
                CustomAdjustPreferenceFragment customAdjustPreferenceFragment = (CustomAdjustPreferenceFragment) this.target;
                CustomDressViewModel customDressViewModel = customAdjustPreferenceFragment.mViewModel;
                // mViewModel is a late-initialised property. Reading it before it is set throws
                // UninitializedPropertyAccessException, so the throw null that follows is never
                // reached.
                if (customDressViewModel == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mViewModel");
                    throw null;
                }
                EditText editText = customAdjustPreferenceFragment.editText;
                // A missing EditText makes String.valueOf return the four letters "null", so that
                // text, not an empty string, becomes the status.
                String statusValue = String.valueOf(editText != null ? editText.getText() : null);
                customDressViewModel.getStatusText().updateValue(statusValue);
                // The property is read and checked again rather than reusing the first reference.
                CustomDressViewModel customDressViewModel2 = customAdjustPreferenceFragment.mViewModel;
                if (customDressViewModel2 == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mViewModel");
                    throw null;
                }
                customDressViewModel2.isSaving().updateValue(Boolean.TRUE);
                // A fresh future replaces any earlier saveFuture on the fragment. Whichever code
                // completes this field triggers the reset action chained below.
                CompletableFuture completableFuture = customAdjustPreferenceFragment.saveFuture = new CompletableFuture<>();
                AdjustResetAction adjustResetAction = new AdjustResetAction(customAdjustPreferenceFragment, 2);
                // whenComplete runs the reset whether the future completes normally or
                // exceptionally.
                completableFuture.whenComplete(new ConsumerDispatch(adjustResetAction, 5));
                return;
            case 2:
                HearingEnhancementActivity hearingEnhancementActivity = (HearingEnhancementActivity) this.target;
                Fragment currentFragment = hearingEnhancementActivity.currentFragment;
                // Only an active detecting fragment is stopped, and then an ear restore query with
                // value 0 is sent for the current device address. exitDetect runs in every case.
                if (currentFragment instanceof HearingEnhancementDetectingFragment) {
                    ((HearingEnhancementDetectingFragment) currentFragment).stopDetect();
                    HearingEnhancementViewModel.queryEarRestore(0, hearingEnhancementActivity.deviceInfo.address);
                }
                hearingEnhancementActivity.exitDetect();
                return;
            case 3:
                HearingEnhancementPrepareDetectFragmentV2 hearingEnhancementPrepareDetectFragmentV2 = (HearingEnhancementPrepareDetectFragmentV2) this.target;
                alertDialog = hearingEnhancementPrepareDetectFragmentV2.dialog;
                // The fragment's own dialog is dismissed if it exists. The dialog passed in is not
                // touched.
                if (alertDialog != null) {
                    alertDialog.dismiss();
                    return;
                }
                return;
            case 4:
                ConfirmDialogFragment confirmDialogFragment = (ConfirmDialogFragment) this.target;
                ConfirmDialogFragment.ConfirmDialogListener confirmDialogListener = confirmDialogFragment.listener;
                // With no listener set, the press does nothing further.
                if (confirmDialogListener != null) {
                    confirmDialogListener.confirmSwitch();
                    return;
                }
                return;
            case 5:
                Context context = (Context) this.target;
                LogUtil.d("LowStorageHelper", "checkAndShowLowStorageDialog, do cancel");
                // lowStorageDialog is a static field. It is set to null after dismissing so later
                // checks do not find a closed dialog. safelyExit runs whether or not a dialog
                // existed.
                AlertDialog lowStorageDialog = LowStorageHelper.lowStorageDialog;
                if (lowStorageDialog != null) {
                    lowStorageDialog.dismiss();
                    LowStorageHelper.lowStorageDialog = null;
                }
                LowStorageHelper.safelyExit(context);
                return;
            case 6:
                GameSoundMutexHelper.MutexCallback mutexCallback = (GameSoundMutexHelper.MutexCallback) this.target;
                LogUtil.d("GameSoundMutexHelper", "dealMutexNoticeDialog setNegativeButton");
                AlertDialog noticeDialog = GameSoundMutexHelper.noticeDialog;
                if (noticeDialog != null) {
                    noticeDialog.dismiss();
                }
                // The static field is cleared even when it was already null. onConfirm runs in
                // every case.
                GameSoundMutexHelper.noticeDialog = null;
                mutexCallback.onConfirm();
                return;
            case 7:
                HighAudioDetailFragment highAudioDetailFragment = (HighAudioDetailFragment) this.target;
                highAudioDetailFragment.initialized = true;
                com.oplus.melody.common.util.ToastUtil.show(highAudioDetailFragment.context, highAudioDetailFragment.context.getString(2131886937));
                highAudioDetailFragment.loadStatus();
                return;
            case 8:
                // When the helper has a listener, its outer item handles the confirmation.
                // Otherwise a PersonalNoiseEvent with code 2 is posted on the event bus.
                PersonalNoiseItem.DialogListener personalNoiseItem = ((PersonalNoiseDialogHelper) this.target).clickListener;
                if (personalNoiseItem != null) {
                    PersonalNoiseItem.onDialogConfirmed(personalNoiseItem.outer);
                    return;
                } else {
                    EventBus.post(new PersonalNoiseEvent(2));
                    return;
                }
            case 9:
                PersonalNoiseItem.DialogListener personalNoiseItem2 = ((PersonalNoiseDialogController) this.target).clickListener;
                if (personalNoiseItem2 != null) {
                    PersonalNoiseItem personalNoiseItem3 = personalNoiseItem2.outer;
                    // The saved result is applied first and the default result second, to the same
                    // item, so the default result is the last one applied.
                    PersonalNoiseItem.applyResult(personalNoiseItem3, PersonalNoiseItem.getSavedResult(personalNoiseItem3));
                    PersonalNoiseItem.applyResult(personalNoiseItem2.outer, PersonalNoiseItem.getDefaultResult(personalNoiseItem2.outer));
                    return;
                }
                return;
            case 10:
                KeepAliveGuideFragment keepAliveGuideFragment = (KeepAliveGuideFragment) this.target;
                KeepAliveGuideViewModel keepAliveGuideViewModel = keepAliveGuideFragment.viewModel;
                if (keepAliveGuideViewModel == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                // which indexes the keys of brandMap in iteration order, so the list shown must
                // come from the same map in the same order; an index past the end throws
                // ArrayIndexOutOfBoundsException.
                String selectedKey = keepAliveGuideFragment.brandMap.keySet().toArray(new String[0])[which];
                // The key is stored before updateSelection so that call reads the new value.
                keepAliveGuideViewModel.selectedKey = selectedKey;
                keepAliveGuideViewModel.updateSelection();
                // The sheet is fetched after the update. A null sheet means there is nothing to
                // dismiss.
                COUIListBottomSheetDialog bottomSheetDialog = keepAliveGuideFragment.getBrandSheetDialog();
                if (bottomSheetDialog != null) {
                    bottomSheetDialog.dismiss();
                    return;
                }
                return;
            case 11:
                Router.getInstance();
                kotlin.Lazy routerHolder = Router.instanceHolder;
                // Navigates from the target activity to the keep-alive guide route. This branch
                // does not dismiss the dialog.
                Router.PrivacyRouteBuilder.build("/heymelody_app/keep_alive_guide").navigate((FragmentActivity) this.target);
                return;
            case 12:
                BaseZaldaRioFragment baseZaldaRioFragment = (BaseZaldaRioFragment) this.target;
                // A click that comes too soon after the previous one is dropped and logged, so
                // rapid taps do not open the settings screen more than once.
                if (FastClickUtils.isFastDoubleClick(0)) {
                    LogUtil.w("BaseZaldaRioFragment", "item click too frequently, return");
                    return;
                }
                // dialogInterface is checked for null before dismissing.
                if (dialogInterface != null) {
                    dialogInterface.dismiss();
                }
                // The intent is limited to a single package and carries fromEar=true and
                // routingType=1 as extras.
                Intent intent = new Intent("action.oplus.accessibilityassistant.global.settings");
                intent.setPackage("com.coloros.accessibilityassistant");
                intent.putExtra("fromEar", true);
                intent.putExtra("routingType", 1);
                // requireActivity throws IllegalStateException if the fragment is not attached to
                // an activity.
                FragmentActivity requireActivity = baseZaldaRioFragment.requireActivity();
                ActivityUtils.startActivitySafely(requireActivity, intent);
                return;
            case 13:
                PermissionRqActivity.SettingsDialogCallback settingsDialogCallback = (PermissionRqActivity.SettingsDialogCallback) this.target;
                PermissionRqActivity permissionRqActivity = settingsDialogCallback.outer;
                ArrayList<String> permList = permissionRqActivity.permList;
                // An empty permission list only logs a warning. Otherwise the app settings screen
                // opens with that list.
                if (com.oplus.melody.common.util.CollectionUtils.isEmpty(permList)) {
                    LogUtil.w("PermissionRqActivity", "jumpToApplicationSettings permList is empty!");
                } else {
                    ModelManager.getInstance().isSupported();
                    FoldUtils.openAppSettings(permissionRqActivity, permList, true);
                }
                return;
            case 14:
                int state = StatementActivity.DEFAULT_FLAG;
                StatementActivity statementActivity = (StatementActivity) this.target;
                LogUtil.d("StatementActivity", "positiveBtnClick");
                // The statement is accepted and permissions are checked at once, before any
                // delayed work is posted.
                PrivacyPreferences.acceptStatement();
                PermissionChecks.checkPermissionAndRequest();
                LogUtil.v("MelodyPreferences", "setStrengthenSwitchValue not domestic melody!");
                Handler mainHandler = ThreadUtils.ThreadHolder.mainHandler;
                // Both tasks go to the main handler, one after 200 ms and one after 1000 ms. Both
                // run after this click returns, with the activity task first.
                mainHandler.postDelayed(new StatementTask(statementActivity, 1), 200L);
                mainHandler.postDelayed(new TaskRunnable(9), 1000L);
                return;
            case 15:
                MultiSelectDialogBuilder multiSelectDialogBuilder = (MultiSelectDialogBuilder) this.target;
                // The selection is reset and the builder's dialog dismissed before the owning
                // fragment is asked to dismiss.
                multiSelectDialogBuilder.initialized = true;
                multiSelectDialogBuilder.resetSelection();
                multiSelectDialogBuilder.dialog.dismiss();
                MultiSelectListPreferenceDialogFragment.CancelHandler cancelListener = multiSelectDialogBuilder.fragmentOwner;
                if (cancelListener != null) {
                    MultiSelectListPreferenceDialogFragment multiSelectListPreferenceDialogFragment = cancelListener.getFragment();
                    LogUtil.d("MultiSelectListPreferenceDialogFragment", "onCreateDialog onCancel: start dismiss...");
                    // Dismissing a fragment that is no longer added is skipped, and only the log
                    // line before it is written.
                    if (multiSelectListPreferenceDialogFragment.isAdded()) {
                        LogUtil.d("MultiSelectListPreferenceDialogFragment", "onCancel: is Added, start dismiss ...");
                        multiSelectListPreferenceDialogFragment.dismiss();
                        return;
                    }
                    return;
                }
                return;
            case 16:
                AISummaryFragment aiSummaryFragment = (AISummaryFragment) this.target;
                // Rapid repeat clicks are dropped. Otherwise the fragment handles the click with
                // argument 0.
                if (FastClickUtils.isFastDoubleClick(0)) {
                    LogUtil.w("AISummaryFragment", "item click too frequently, return");
                    return;
                } else {
                    aiSummaryFragment.handleDialogClick(0);
                    return;
                }
            case 17:
                ZendeDexManager.MutexCallback spatialCallback = (ZendeDexManager.MutexCallback) this.target;
                // Follows the same order as kind 6: dismiss the static mutex dialog if present,
                // always clear the field, then confirm through the callback.
                alertDialog = ZendeDexManager.mutexDialog;
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }
                ZendeDexManager.mutexDialog = null;
                spatialCallback.onConfirm();
                return;
            default:
                // The default kind expects a CompletableFuture target and completes it with false,
                // so whatever waits on the dialog's answer sees a cancel. complete has no effect
                // on a future that is already done.
                LogUtil.d("SpeechPerceptionFragment", "showMutexDialog click cancel");
                ((CompletableFuture) this.target).complete(Boolean.FALSE);
                return;
        }
    }
}
