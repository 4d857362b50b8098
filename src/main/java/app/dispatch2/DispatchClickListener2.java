/*
 * Routes one View click to one of many unrelated screens, picked by an integer mode that is fixed
 * at construction together with the object the click acts on. onClick switches on the mode, casts
 * the stored target to the type that branch expects, and runs that screen's click handling. The
 * branches cover dress loading and editing, noise-mode choice, hearing-test lists, tips, crop
 * rotation, Bluetooth and device-scan navigation, retries and a snackbar action. Mode and target
 * must be paired correctly, because a target of another type throws ClassCastException when the
 * cast runs. Several branches drop repeated taps using FastClickUtils or flags and cached dialogs
 * kept on the target.
 */
package app.dispatch2;

import app.channelswitch.DispatchConsumer;

import kotlin.jvm.internal.Intrinsics;

import app.dress.task.DressApplyCallback;
import app.dress.task.DressLoadTask;
import app.dress.task.DressPickerClickListener;
import app.dress.task.UiModel;

import app.earbuds.AppTrackHelper;
import app.hearing.HearingEnhancementListFragment;
import app.hearing.HearingEnhancementDetectingFragment;
import app.hearing.HearingEnhancementDetectingFragmentV2;
import app.hearing.HearingEnhancementAdapter;
import app.hearing.EarScanFragment;

import app.melody.dispatch.CallbackAdapter;

import app.media.MediaFileType;

import app.melody.FastClickUtils;
import app.melody.PrivacyPreferences;

import app.async.ThreadUtils;
import app.async.EventBus;

import app.callbacks.ViewModelResultMapper;

import app.callbacks2.DismissClickListener;

import app.dispatch4.DialogClickHandler;

import app.ui.lambda.DispatchingCallback;

import ui.callback.DialogClickListener;
import ui.callback.DialogDismissListener;

import app.dispatch.DispatchTask2;
import app.dispatch.TaskDispatcher;

import app.dialog.AlertDialogBuilder;
import app.dialog.BaseAlertDialogBuilder;


import app.ui.choice.ChoiceArrayAdapter;
import app.ui.choice.RadioChoiceAdapter;

import app.ui.events.NoiseReductionDialogFragment;

import app.guide.GuideFragment;


import app.earphone.Router;
import app.wellevel.GuideEarWearFragment;
import app.earphone.BaseErrorActivity;

import app.tasks.DeviceListFragment;

import app.melody.task2.ScanFragment;

import app.wellevel.WelleVelFragment;
import app.wellevel.EarDetectGuideFragment;


import app.ui.attrs3.MelodyUiUtils;


import bluetooth4.ByteUtil;

import kotlin.Lazy;

import com.heytap.headset.R;

import com.oplus.melody.common.util.ActivityUtils;
import com.oplus.melody.common.util.AppContextHolder;
import com.oplus.melody.common.util.LogUtil;

import com.oplus.melody.model.db.ActionDispatchConsumer;
import com.oplus.melody.model.db.HearingEnhancementEntity;

import com.oplus.melody.model.repository.earphone.EarphoneRepository2;
import com.oplus.melody.model.repository.earphone.SetCommandStatusDTO;

import com.oplus.melody.model.repository.zenmode.ZenModeResultFunction;

import com.oplus.melody.ui.component.detail.dress.PersonalDressActivity;
import com.oplus.melody.ui.component.detail.dress.PersonalDressViewModel;
import com.oplus.melody.ui.component.detail.dress.carousel.CarouselDressEditActivity;
import com.oplus.melody.ui.component.detail.dress.carousel.CarouselDressEditViewModel;
import com.oplus.melody.ui.component.detail.dress.custom.CustomDressActivity;
import com.oplus.melody.ui.component.detail.dress.custom.CustomDressViewModel;
import com.oplus.melody.ui.component.detail.personalnoise.PersonalNoiseEvent;
import com.oplus.melody.ui.component.detail.personalnoise.PersonalNoiseItem;
import com.oplus.melody.ui.component.detail.personalnoise.PersonalNoiseNotExistDialog;
import ui.zenmode.scene.ZenModeSceneFragment;
import com.oplus.melody.ui.component.hearingenhance.HearingEnhancementActivity;
import com.oplus.melody.ui.component.hearingenhance.widget.ExpandedTextView;
import com.oplus.melody.ui.component.tutorialguide.AuditionPreviewView;
import com.oplus.melody.ui.widget.MelodyCropActivity;
import com.oplus.melody.ui.widget.MelodyCropImageView;
import com.oplus.melody.ui.widget.MelodyVideoView;

import com.oplus.iotui.IoTLinkedCell;

import com.garberex.appcompat.snackbar.COUINotificationSnackBar;


import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Matrix;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.Checkable;
import android.widget.Toast;

import java.util.concurrent.CompletableFuture;

public final class DispatchClickListener2 implements View.OnClickListener {
    /**
     * Selects the branch in onClick. Modes 1 to 12, 17 and 21 to 28 have their own cases, and
     * every other value, 0 included, falls to the snackbar branch.
     */
    public final int mode;
    /**
     * Object the branch acts on. It is held as Object so one listener class serves every mode, and
     * it is cast only inside the matching case.
     */
    public final Object target;

    /**
     * Arguments come target first and mode second. Nothing checks that they match, so a mismatch
     * only shows up as a ClassCastException on the first click.
     */
    public DispatchClickListener2(Object obj, int i10) {
        this.mode = i10;
        this.target = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Object obj = this.target;
        switch (this.mode) {
            case 1:
                // Sets load state 2 on the view model before asking it to load, so observers of
                // mLoadState see the new state before loadData runs. A null viewModel makes the
                // click do nothing.
                PersonalDressActivity personalDressActivity = (PersonalDressActivity) obj;
                PersonalDressViewModel personalDressViewModel = personalDressActivity.viewModel;
                if (personalDressViewModel != null) {
                    personalDressViewModel.mLoadState.setValue(2);
                }
                PersonalDressViewModel personalDressViewModel2 = personalDressActivity.viewModel;
                if (personalDressViewModel2 != null) {
                    personalDressViewModel2.loadData();
                    return;
                }
                return;
            case 2:
                // Follows the same retry pattern as mode 1 for the carousel editor: state 2 is set
                // first, then the static reloadData runs with the view model. Both steps are
                // skipped while getViewModel() returns null.
                CarouselDressEditActivity carouselDressEditActivity = (CarouselDressEditActivity) obj;
                CarouselDressEditViewModel carouselDressEditViewModel = carouselDressEditActivity.getViewModel();
                if (carouselDressEditViewModel != null) {
                    carouselDressEditViewModel.mLoadState.setValue(2);
                }
                CarouselDressEditViewModel carouselDressEditViewModel2 = carouselDressEditActivity.getViewModel();
                if (carouselDressEditViewModel2 != null) {
                    CarouselDressEditViewModel.reloadData(carouselDressEditViewModel2);
                    return;
                }
                return;
            case 3:
                // static read that only touches the class
                int i10 = CustomDressActivity.sClassInit;
                // Branches on the id of the clicked view, so one listener instance can serve every
                // button of the custom dress screen. Ids that match no branch are ignored.
                int id2 = view.getId();
                CustomDressActivity customDressActivity = (CustomDressActivity) obj;
                if (id2 == R.id.iv_dress_back) {
                    customDressActivity.handleBackClick();
                    return;
                }
                if (id2 == R.id.iv_dress_save) {
                    LogUtil.d("CustomDressActivity", "click save mIsBlurring:" + customDressActivity.mIsBlurring);
                    // While mIsBlurring is true the click returns before FastClickUtils is
                    // consulted. Otherwise a tap that isFastDoubleClick(0) flags is dropped too.
                    if (customDressActivity.mIsBlurring || FastClickUtils.isFastDoubleClick(0)) {
                        return;
                    }
                    CustomDressViewModel customDressViewModel = customDressActivity.mViewModel;
                    // A null mViewModel throws UninitializedPropertyAccessException from the
                    // Kotlin runtime, so the throw null after it never runs.
                    if (customDressViewModel == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mViewModel");
                        throw null;
                    }
                    // Applies the selected dress with false; the preview branch below passes true
                    // to the same call.
                    customDressViewModel.applyDress(false);
                    CustomDressViewModel customDressViewModel2 = customDressActivity.mViewModel;
                    if (customDressViewModel2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mViewModel");
                        throw null;
                    }
                    // The report needs a file type, which is taken from the MIME type of the
                    // currently selected item. For example "image/png" becomes PNG, while
                    // "image/webp" or no selection at all becomes NONE.
                    UiModel pickedMedia = customDressViewModel2.getSelectedDress().getValue();
                    String mimeType = pickedMedia != null ? pickedMedia.mimeType : null;
                    MediaFileType mediaFileType;
                    if (mimeType != null) {
                        switch (mimeType) {
                            case "image/jpeg":
                                mediaFileType = MediaFileType.JPG;
                                break;
                            case "image/gif":
                                mediaFileType = MediaFileType.GIF;
                                break;
                            case "image/png":
                                mediaFileType = MediaFileType.PNG;
                                break;
                            case "video/avi":
                                mediaFileType = MediaFileType.AVI;
                                break;
                            case "video/mp4":
                                mediaFileType = MediaFileType.MP4;
                                break;
                            case "image/x-ms-bmp":
                                mediaFileType = MediaFileType.BMP;
                                break;
                            default:
                                mediaFileType = MediaFileType.NONE;
                                break;
                        }
                    } else {
                        mediaFileType = MediaFileType.NONE;
                    }
                    CustomDressViewModel customDressViewModel3 = customDressActivity.mViewModel;
                    if (customDressViewModel3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mViewModel");
                        throw null;
                    }
                    // Reported with event code 16 plus the device address and name read from the
                    // view model.
                    AppTrackHelper.reportCustomDress(16, mediaFileType, customDressViewModel3.getAddress(), customDressViewModel3.getName());
                    return;
                }
                // mIsResetting is set before the asynchronous work starts, so taps made while it
                // stays true return at once instead of queuing another reset.
                if (id2 == 2131296447) {
                    if (customDressActivity.mIsResetting) {
                        return;
                    }
                    customDressActivity.mIsResetting = true;
                    CustomDressViewModel customDressViewModel4 = customDressActivity.mViewModel;
                    if (customDressViewModel4 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mViewModel");
                        throw null;
                    }
                    // supplyAsync runs DressLoadTask mode 1 on the default async pool.
                    // exceptionally turns a failure into a value through ViewModelResultMapper so
                    // the completion step still runs. whenCompleteAsync then hands the outcome to
                    // DressApplyCallback on the main executor.
                    CompletableFuture exceptionally = CompletableFuture.supplyAsync(new DressLoadTask(customDressViewModel4, 1)).exceptionally(new ViewModelResultMapper(14));
                    Intrinsics.checkNotNullExpressionValue(exceptionally, "exceptionally(...)");
                    exceptionally.whenCompleteAsync(new DispatchConsumer(new DressApplyCallback(customDressActivity, 2), 9), ThreadUtils.ThreadHolder.mainExecutor);
                    CustomDressViewModel customDressViewModel5 = customDressActivity.mViewModel;
                    if (customDressViewModel5 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mViewModel");
                        throw null;
                    }
                    // The reset is reported as event 18 with no media type.
                    AppTrackHelper.reportCustomDress(18, null, customDressViewModel5.getAddress(), customDressViewModel5.getName());
                    return;
                }
                if (id2 == R.id.iv_dress_pic) {
                    // If the picker dialog from an earlier tap is still showing, nothing new
                    // opens. Otherwise a fresh dialog is built and its reference is kept in
                    // mPickDialog for this check next time.
                    Dialog pickDialog = customDressActivity.mPickDialog;
                    if (pickDialog != null && pickDialog.isShowing()) {
                        return;
                    }
                    BaseAlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(customDressActivity, 2131951957);
                    alertDialogBuilder.setTitle(2131887058);
                    alertDialogBuilder.setPositiveButton(customDressActivity.getString(2131886679), new DressPickerClickListener(customDressActivity, 1));
                    alertDialogBuilder.setNegativeButton(2131887286, new DismissClickListener(2));
                    customDressActivity.mPickDialog = alertDialogBuilder.show();
                    return;
                }
                if (id2 == R.id.melody_audio_notice_btn) {
                    LogUtil.d("CustomDressActivity", "click preview mIsBlurring:" + customDressActivity.mIsBlurring);
                    if (customDressActivity.mIsBlurring || FastClickUtils.isFastDoubleClick(0)) {
                        return;
                    }
                    CustomDressViewModel customDressViewModel6 = customDressActivity.mViewModel;
                    if (customDressViewModel6 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mViewModel");
                        throw null;
                    }
                    // applyDress(true) returns a future, and its completion is passed to a
                    // LambdaDispatcher bound to the activity. Because this runs on the main
                    // executor, the result handling touches views on the UI thread.
                    customDressViewModel6.applyDress(true).whenCompleteAsync(new DispatchConsumer(new LambdaDispatcher(customDressActivity, 3), 10), ThreadUtils.ThreadHolder.mainExecutor);
                    return;
                }
                // Only a tap that FastClickUtils does not flag reloads the default popup source.
                if (id2 == R.id.dynamic_notch_background && !FastClickUtils.isFastDoubleClick(0)) {
                    CustomDressViewModel customDressViewModel7 = customDressActivity.mViewModel;
                    if (customDressViewModel7 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mViewModel");
                        throw null;
                    }
                    customDressViewModel7.loadDefaultPopupSource(true);
                    return;
                }
                return;
            case 4:
                ChoiceArrayAdapter choiceArrayAdapter = (ChoiceArrayAdapter) obj;
                // Calling getClass() here only forces a null check on the adapter.
                choiceArrayAdapter.getClass();
                // The item value is stored as a tag on the row view. Rows without it are ignored,
                // and a tag that is not a String fails the cast below.
                Object tag = view.getTag(R.id.custom_view_holder_item_key);
                if (tag == null) {
                    return;
                }
                String str = (String) tag;
                if (FastClickUtils.isFastDoubleClick(0)) {
                    LogUtil.w("BaseItemSelectAdapter", "item click too frequently, return");
                    return;
                }
                if (choiceArrayAdapter.listener == null) {
                    return;
                }
                NoiseReductionDialogFragment noiseReductionDialogFragment = choiceArrayAdapter.listener;
                // isSame is computed before mSelectedValue is overwritten. Computing it afterwards
                // would always compare the value with itself and report no change.
                boolean isSame = TextUtils.equals(str, noiseReductionDialogFragment.mSelectedValue);
                boolean z11 = !isSame;
                noiseReductionDialogFragment.mSelectedValue = str;
                RadioChoiceAdapter radioChoiceAdapter = noiseReductionDialogFragment.mAdapter;
                if (radioChoiceAdapter != null) {
                    // The radio adapter's selection is updated and redrawn before the title,
                    // summary, icon and state are refreshed for the new value.
                    radioChoiceAdapter.selectedValue = str;
                    radioChoiceAdapter.notifyDataSetChanged();
                }
                noiseReductionDialogFragment.updateModeTitle(str);
                noiseReductionDialogFragment.updateModeSummary(str);
                noiseReductionDialogFragment.updateModeIcon(str);
                noiseReductionDialogFragment.updateModeState(str);
                // The posted event carries whether the value changed (z11), so a tap on the
                // current item still posts an event but marks it unchanged.
                EventBus.post(new NoiseReductionDialogFragment.SelectionItemInfo(z11, str, noiseReductionDialogFragment.mChoiceType, noiseReductionDialogFragment));
                // The row's check control is set only when the value changed and the row contains
                // a group_single_choice view.
                Checkable checkable = (Checkable) view.findViewById(R.id.group_single_choice);
                if (checkable == null || isSame) {
                    return;
                }
                checkable.setChecked(true);
                return;
            case 5:
                GuideFragment guideFragment = (GuideFragment) obj;
                // Load state 2 (loading) is set before the function query for the device runs again.
                guideFragment.viewModel.stepLiveData.setValue(2);
                guideFragment.viewModel.queryFunction(guideFragment.pageAdapter.deviceInfo);
                return;
            case 6:
                // mTvTip is required here: a null field throws
                // UninitializedPropertyAccessException, whereas modes 7 and 8 skip a null tips
                // view silently. The value 8 is View.GONE, so the tip also stops taking layout
                // space.
                View view2 = ((EarScanFragment) obj).mTvTip;
                if (view2 != null) {
                    view2.setVisibility(8);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("mTvTip");
                    throw null;
                }
            case 7:
                View view3 = ((HearingEnhancementDetectingFragment) obj).tipsView;
                if (view3 != null) {
                    view3.setVisibility(8);
                    return;
                }
                return;
            case 8:
                View view4 = ((HearingEnhancementDetectingFragmentV2) obj).topTips;
                if (view4 != null) {
                    view4.setVisibility(8);
                    return;
                }
                return;
            case 9:
                HearingEnhancementAdapter hearingEnhancementAdapter = (HearingEnhancementAdapter) obj;
                hearingEnhancementAdapter.getClass();
                // Only a tag that is a HearingEnhancementEntity is used; any other tag, or none,
                // ends the click.
                Object tag2 = view.getTag(R.id.custom_view_holder_item_key);
                HearingEnhancementEntity hearingEnhancementEntity = tag2 instanceof HearingEnhancementEntity ? (HearingEnhancementEntity) tag2 : null;
                if (hearingEnhancementEntity == null) {
                    return;
                }
                CallbackAdapter callbackAdapter = hearingEnhancementAdapter.pendingLoader;
                if (callbackAdapter != null) {
                    // The target of pendingLoader is cast to the list fragment, and taps are
                    // ignored while that fragment is in edit mode.
                    HearingEnhancementListFragment hearingEnhancementListFragment = (HearingEnhancementListFragment) callbackAdapter.getTarget();
                    if (hearingEnhancementListFragment.isEditMode()) {
                        return;
                    }
                    LogUtil.e("HearingEnhancementListFragment", "clickToCompleteFragment, entity addr: " + hearingEnhancementEntity.getAddress() + ", name: " + hearingEnhancementEntity.getName() + ", index: " + hearingEnhancementEntity.getLocalIndex(), null);
                    String uid = hearingEnhancementEntity.getUid();
                    try {
                        // The uid must be non-empty and pass isIntegerString before parseInt. For
                        // example uid "12" opens result 12, while an empty uid returns. Any
                        // exception thrown in this block, whether from parsing or from the
                        // activity cast, is logged and ends the click.
                        if (TextUtils.isEmpty(uid) || !HearingEnhancementListFragment.isIntegerString(uid)) {
                            return;
                        }
                        ((HearingEnhancementActivity) hearingEnhancementListFragment.activity).showDetectResult(Integer.parseInt(uid), hearingEnhancementEntity, false);
                        return;
                    } catch (Exception e10) {
                        LogUtil.logException("HearingEnhancementListFragment", "clickToCompleteFragment", e10);
                        return;
                    }
                }
                return;
            case 10:
                // Forwards the click, with the same view, to the listener held by the cell. If the
                // cell has no listener, nothing happens.
                View.OnClickListener onClickListener = ((IoTLinkedCell) obj).getClickListener();
                if (onClickListener != null) {
                    onClickListener.onClick(view);
                    return;
                }
                return;
            case 11:
                ExpandedTextView expandedTextView = (ExpandedTextView) obj;
                // The state flag flips at once, while the text change is posted to the view's
                // message queue and runs after the current event. A second tap before that runs
                // already sees the new state.
                if (expandedTextView.mIsExpanded) {
                    expandedTextView.post(new DispatchTask2(expandedTextView, 22));
                    // The arrow gets the collapse animation and starts it now. The expand path
                    // below mirrors this, using TaskDispatcher mode 19 in place of DispatchTask2
                    // and the expand animation.
                    expandedTextView.mArrowView.setAnimation(expandedTextView.mCollapseAnim);
                    expandedTextView.mCollapseAnim.startNow();
                    expandedTextView.mIsExpanded = false;
                    return;
                }
                expandedTextView.post(new TaskDispatcher(expandedTextView, 19));
                expandedTextView.mArrowView.setAnimation(expandedTextView.mExpandAnim);
                expandedTextView.mExpandAnim.startNow();
                expandedTextView.mIsExpanded = true;
                return;
            case 12:
                // static read that only touches the class
                int i11 = AuditionPreviewView.sClassInit;
                boolean isSelected = view.isSelected();
                LogUtil.i("AuditionPreviewView", "AudioPreviewLayout.click: " + view + ".id  " + isSelected);
                AuditionPreviewView auditionPreviewView = (AuditionPreviewView) obj;
                // Any state other than 2 only shows a toast through the application context and
                // returns. A null application context throws instead.
                if (auditionPreviewView.mState != 2) {
                    Context context = AppContextHolder.context;
                    if (context != null) {
                        com.oplus.melody.common.util.ToastUtil.show(context, context.getString(2131887999));
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("context");
                        throw null;
                    }
                }
                // When confirmation is needed, the preview does not toggle here; the dialog's
                // positive button, a DialogClickHandler bound to this view and context, takes
                // over.
                if (auditionPreviewView.mNeedConfirm) {
                    Dialog dialog = auditionPreviewView.mDialog;
                    // A dialog that is already showing blocks a second one.
                    if (dialog == null || !dialog.isShowing()) {
                        // The builder is made once and reused. If getContext() is null the builder
                        // stays null and mDialog is set to null, so nothing is shown.
                        if (auditionPreviewView.mDialogBuilder == null) {
                            Context context2 = auditionPreviewView.getContext();
                            if (context2 != null) {
                                AlertDialogBuilder alertDialogBuilder2 = new AlertDialogBuilder(context2);
                                alertDialogBuilder2.setTitle(auditionPreviewView.mDialogTitle);
                                alertDialogBuilder2.setPositiveButton(2131886708, new DialogClickHandler(5, auditionPreviewView, context2));
                                alertDialogBuilder2.setNegativeButton(2131886226, new DismissClickListener(3));
                                auditionPreviewView.mDialogBuilder = alertDialogBuilder2;
                            }
                        }
                        BaseAlertDialogBuilder dialogBuilder3 = auditionPreviewView.mDialogBuilder;
                        auditionPreviewView.mDialog = dialogBuilder3 != null ? dialogBuilder3.show() : null;
                        return;
                    }
                    return;
                }
                // The selection state of the clicked view is flipped first, then the preview is
                // toggled.
                view.setSelected(!view.isSelected());
                auditionPreviewView.togglePreview();
                return;
            case 17:
                PersonalNoiseNotExistDialog personalNoiseNotExistDialog = (PersonalNoiseNotExistDialog) obj;
                PersonalNoiseItem.RetryListener retryListener = personalNoiseNotExistDialog.mRetryListener;
                // A retry listener, when set, takes priority and retries detection on its owner.
                // The ear and toast checks below run only when there is no such listener.
                if (retryListener != null) {
                    PersonalNoiseItem.retryDetection(retryListener.this$0);
                    return;
                }
                if (!personalNoiseNotExistDialog.bothInEar) {
                    String string = personalNoiseNotExistDialog.getContext().getString(2131887944);
                    // The earlier toast is cancelled before a new one is made, so rapid taps
                    // replace the message instead of queuing several. A duration of 0 is
                    // Toast.LENGTH_SHORT.
                    Toast toast = personalNoiseNotExistDialog.toast;
                    if (toast != null) {
                        toast.cancel();
                    }
                    personalNoiseNotExistDialog.toast = Toast.makeText(personalNoiseNotExistDialog.getContext().getApplicationContext(), string, 0);
                    personalNoiseNotExistDialog.toast.show();
                    LogUtil.d("PersonalizedNoiseNotExistDialogFragment", "onRetry: !mBothInEar warm...");
                    return;
                }
                // With both earbuds in ear, a PersonalNoiseEvent with code 1 is posted on the
                // event bus before the dialog closes.
                EventBus.post(new PersonalNoiseEvent(1));
                personalNoiseNotExistDialog.dismiss();
                return;
            case 21:
                MelodyCropImageView melodyCropImageView = ((MelodyCropActivity) obj).mCropImv;
                if (melodyCropImageView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mCropImv");
                    throw null;
                }
                // Rotation only happens in mMode 0; in any other mode the click does nothing.
                if (melodyCropImageView.mMode == 0) {
                    // mRotateCount wraps so it runs 1, 2, 3, 4, 1 and so on, one step per tap.
                    if (melodyCropImageView.mRotateCount == 4) {
                        melodyCropImageView.mRotateCount = 0;
                    }
                    melodyCropImageView.mRotateCount++;
                    Matrix matrix = melodyCropImageView.mSavedMatrix;
                    matrix.set(melodyCropImageView.mMatrix);
                    melodyCropImageView.mMatrix.set(matrix);
                    // Turns the image 90 degrees about the view centre. For a 1080 by 1920 view
                    // the pivot is (540, 960).
                    melodyCropImageView.mMatrix.postRotate(90.0f, melodyCropImageView.getWidth() / 2.0f, melodyCropImageView.getHeight() / 2.0f);
                    int i12 = melodyCropImageView.mRotateCount;
                    // The stored bitmap width and height trade places only when the new count is 1
                    // or 3. The scale and bounds checks below then use those sizes.
                    if (i12 == 1 || i12 == 3) {
                        int i13 = melodyCropImageView.mBitmapWidth;
                        melodyCropImageView.mBitmapWidth = melodyCropImageView.mBitmapHeight;
                        melodyCropImageView.mBitmapHeight = i13;
                    }
                    // Scale is checked before bounds. The matrix is then applied and copied back
                    // into mSavedMatrix, which later edits start from.
                    melodyCropImageView.checkScale();
                    melodyCropImageView.checkBounds();
                    melodyCropImageView.setImageMatrix(melodyCropImageView.mMatrix);
                    matrix.set(melodyCropImageView.mMatrix);
                    return;
                }
                return;
            case 22:
                // With Bluetooth off, the system enable request is started for result with request
                // code 1, but only if the fragment still has an activity.
                boolean isBluetoothOn = ByteUtil.isBluetoothOn(BluetoothAdapter.getDefaultAdapter());
                DeviceListFragment bluetoothEnableFragment = (DeviceListFragment) obj;
                if (!isBluetoothOn) {
                    FragmentActivity activity = bluetoothEnableFragment.getActivity();
                    if (activity != null) {
                        ActivityUtils.startActivityForResultSafely(activity, new Intent("android.bluetooth.adapter.action.REQUEST_ENABLE"), 1);
                        return;
                    }
                    return;
                }
                // With Bluetooth on, navigation goes to the device scan route with the same
                // request code 1. requireActivity throws IllegalStateException if the fragment is
                // detached.
                MelodyUiUtils.getInstance().getClass();
                Lazy routerHolder = Router.sLazyInstance;
                Router router = Router.Factory.create("/heymelody_app/device_scan");
                router.setRequestCode(1);
                router.navigate(bluetoothEnableFragment.requireActivity());
                return;
            case 23:
                DeviceListFragment deviceListFragment = (DeviceListFragment) obj;
                // The connect dialog is built once, made non-cancelable and cached on the
                // fragment. The title is set again on every show.
                if (deviceListFragment.mConnectDialog == null) {
                    BaseAlertDialogBuilder dialogBuilder4 = new BaseAlertDialogBuilder(deviceListFragment.requireContext(), 2131951957);
                    dialogBuilder4.setMessage(2131887007);
                    dialogBuilder4.setNeutralButton(2131887003, new DialogClickListener(deviceListFragment, 15));
                    dialogBuilder4.setNegativeButton(2131887286, new DialogDismissListener(7));
                    deviceListFragment.mConnectDialog = dialogBuilder4.setCancelable(false).create();
                }
                AlertDialog connectDialog = deviceListFragment.mConnectDialog;
                if (connectDialog != null) {
                    connectDialog.setTitle(2131887009);
                }
                Dialog dialog2 = deviceListFragment.mConnectDialog;
                if (dialog2 != null) {
                    dialog2.show();
                    return;
                }
                return;
            case 24:
                // static read that only touches the class
                int i14 = BaseErrorActivity.sInitialState;
                BaseErrorActivity baseErrorActivity = (BaseErrorActivity) obj;
                LogUtil.d(baseErrorActivity.TAG, "onErrorStateChanged onRetryClick");
                // Error state 2 is set before onRetry, so observers see it before the retry
                // result arrives.
                baseErrorActivity.setState(2);
                baseErrorActivity.onRetry();
                return;
            case 25:
                ScanFragment scanFragment = (ScanFragment) obj;
                // The running scan is cancelled before a new one starts, so a tap restarts
                // scanning instead of adding a second scan.
                scanFragment.cancelScan();
                scanFragment.startScan();
                return;
            case 26:
                WelleVelFragment welleVelFragment = (WelleVelFragment) obj;
                FragmentActivity activity2 = welleVelFragment.getActivity();
                // Navigation to the wearing tutorial runs only while the fragment has an activity.
                // It passes the device MAC, name, product id and colour, with this fragment named
                // as route_from.
                if (activity2 != null) {
                    MelodyUiUtils.getInstance().getClass();
                    Lazy routerHolder2 = Router.sLazyInstance;
                    Router router2 = Router.Factory.create("/ui/wearing_video_tutorial");
                    router2.withString("device_mac_info", welleVelFragment.mDeviceMac);
                    router2.withString("device_name", welleVelFragment.mDeviceName);
                    router2.withString("product_id", welleVelFragment.mProductId);
                    router2.withString("product_color", welleVelFragment.mProductColor);
                    router2.withString("route_from", "WelleVelFragment");
                    router2.navigate(activity2);
                    return;
                }
                return;
            case 27:
                EarDetectGuideFragment earDetectGuideFragment = (EarDetectGuideFragment) obj;
                // Any earlier request is cancelled with interruption allowed. Its thenAccept stage
                // then completes exceptionally, so only the newest request reaches the callback.
                CompletableFuture<SetCommandStatusDTO> completableFuture = earDetectGuideFragment.mWelleVelFuture;
                if (completableFuture != null) {
                    completableFuture.cancel(true);
                }
                // A view model that has not been assigned yet throws
                // UninitializedPropertyAccessException before any request is sent.
                if (earDetectGuideFragment.mEarDetectViewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mEarDetectViewModel");
                    throw null;
                }
                String address = earDetectGuideFragment.mAddress;
                // mAddress must be non-null; checkNotNull throws NullPointerException otherwise.
                Intrinsics.checkNotNull(address);
                CompletableFuture welleVelFuture = EarphoneRepository2.getInstance().setWelleVelMode(address, true);
                Intrinsics.checkNotNullExpressionValue(welleVelFuture, "setWelleVelMode(...)");
                // The new future is kept so the next tap can cancel it.
                earDetectGuideFragment.mWelleVelFuture = welleVelFuture;
                CompletableFuture thenAccept = welleVelFuture.thenAccept(new ActionDispatchConsumer(new DispatchingCallback(earDetectGuideFragment, 11), 15));
                if (thenAccept != null) {
                    // exceptionally attaches ZenModeResultFunction to handle failures, including
                    // the cancellation above. The null check only guards the returned stage.
                    thenAccept.exceptionally(new ZenModeResultFunction(22));
                }
                return;
            case 28:
                MelodyUiUtils.getInstance().getClass();
                Lazy routerHolder3 = Router.sLazyInstance;
                Router router3 = Router.Factory.create("/ui/wearing_video_tutorial");
                GuideEarWearFragment guideEarWearFragment = (GuideEarWearFragment) obj;
                router3.withString("device_mac_info", guideEarWearFragment.mDeviceMac);
                router3.withString("device_name", guideEarWearFragment.mDeviceName);
                router3.withString("product_id", guideEarWearFragment.mProductId);
                router3.withString("product_color", guideEarWearFragment.mProductColor);
                router3.withString("route_from", "GuideEarWearFragment");
                // Unlike mode 26, this uses requireActivity, which throws IllegalStateException
                // when the fragment is not attached; route_from names this fragment.
                router3.navigate(guideEarWearFragment.requireActivity());
                return;
            default:
                // Every mode without its own case reaches this branch, including 0 and 13 to 16.
                // The target must be a COUINotificationSnackBar.
                COUINotificationSnackBar snackBar = (COUINotificationSnackBar) obj;
                View.OnClickListener listener = snackBar.R;
                // The listener in field R, when present, is called with field H as its view. c()
                // is then called whether or not a listener was set.
                if (listener != null) {
                    listener.onClick(snackBar.H);
                }
                snackBar.c();
                return;
        }
    }
}
