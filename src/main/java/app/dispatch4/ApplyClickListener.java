/*
 * Handles clicks on the personal dress detail screen, with kind choosing one of two buttons. Kind
 * 0 downloads the theme's preview animation through the view model. It then chains
 * PreviewFileCallback stages and a PreviewCompletionCallback, which play the animation and restore
 * the views on the main executor. Any other kind applies the theme. It checks pop and tone support
 * on the fragment and then shows a choice dialog, applies pop, checks the tone feature, or logs a
 * warning. It reports a tracking event when exactly one mode is supported. All state is read from
 * the shared fragment, and reading any of its unset view or view-model fields throws
 * UninitializedPropertyAccessException.
 */
package app.dispatch4;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.async.ThreadUtils;
import app.earbuds.AppTrackHelper;
import app.melody.dispatch.FunctionDispatcher;
import app.callback.ConsumerDispatch;
import app.melody.dispatch2.MultiActionListener;
import app.quaverex.EventSource;
import app.quaverex.FeatureKeys;
import app.ui.attrs3.MelodyUiUtils;
import com.garberex.appcompat.progressbar.COUIInstallLoadProgress;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.personaldress.PersonalDressDTO;
import com.oplus.melody.ui.component.detail.dress.PersonalDressDetailViewModel;

import java.util.ArrayList;
import java.util.concurrent.CompletableFuture;

import kotlin.jvm.internal.Intrinsics;

/* 个性装扮详情页的点击处理：kind 0 播放预览动画，其余为应用主题 */
public final class ApplyClickListener implements View.OnClickListener {

    /**
     * Kind 0 takes the preview-animation path; every other value, including negatives, takes the
     * apply path.
     */
    public final int kind;
    /**
     * Fragment that both paths read views, dress data and the view model from; it is held for the
     * listener's lifetime.
     */
    public final PersonalDressDetailFragment fragment;

    public ApplyClickListener(PersonalDressDetailFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    /**
     * Each branch either returns silently on missing data, finishes its work, or throws
     * UninitializedPropertyAccessException when a required fragment field was never set.
     */
    @Override
    public final void onClick(View view) {
        PersonalDressDetailFragment personalDressDetailFragment = this.fragment;
        switch (this.kind) {
            case 0:
                PersonalDressDTO.PersonalDressData personalDressData = personalDressDetailFragment.mDressData;
                // Preview starts only when dress data, theme id, animation name and its SHA-256
                // are all non-null; any missing value returns after at most the log line, leaving
                // the views untouched.
                if (personalDressData != null) {
                    LogUtil.logInfo("PersonalDressDetailFragment", "playPreviewAnim themeId:" + personalDressData.getThemeId() + " previewAnim:" + personalDressData.getPreviewAnim(), null);
                    String themeId = personalDressData.getThemeId();
                    if (themeId != null) {
                        String previewAnim = personalDressData.getPreviewAnim();
                        if (previewAnim != null) {
                            String previewAnimSHA256 = personalDressData.getPreviewAnimSHA256();
                            if (previewAnimSHA256 != null) {
                                View loadingView = personalDressDetailFragment.mAnimLoadingView;
                                if (loadingView != null) {
                                    // The loading view is made VISIBLE and the play button GONE
                                    // before the download starts; the completion callback hides
                                    // the loading view again and, on failure, brings the play
                                    // button back.
                                    loadingView.setVisibility(0);
                                    View previewPlay = personalDressDetailFragment.mAnimPreviewPlay;
                                    if (previewPlay != null) {
                                        previewPlay.setVisibility(8);
                                        PersonalDressDetailViewModel viewModel = personalDressDetailFragment.mViewModel;
                                        if (viewModel != null) {
                                            // The SHA-256 travels with the animation name so the
                                            // view model's download can be matched against it; the
                                            // future's File result feeds the next stage.
                                            final CompletableFuture future = viewModel.downloadPreview(themeId, previewAnim, previewAnimSHA256);
                                            final PreviewFileCallback callback = new PreviewFileCallback(personalDressDetailFragment, 0);
                                            // Stage one uses PreviewFileCallback kind 0 with no
                                            // executor, so it runs on whichever thread completes
                                            // the download, or on this thread if the download is
                                            // already complete. Stage two uses kind 1 and is
                                            // forced onto the main executor. Each callback is
                                            // wrapped in FunctionDispatcher so it can serve as a
                                            // composing function.
                                            CompletableFuture previewFuture = future.thenCompose(new FunctionDispatcher(callback, 2)).thenComposeAsync(new FunctionDispatcher(new PreviewFileCallback(personalDressDetailFragment, 1), 3), ThreadUtils.ThreadHolder.mainExecutor);
                                            final PreviewCompletionCallback completionCallback = new PreviewCompletionCallback(personalDressDetailFragment, themeId);
                                            // Runs on the main executor whether the chain
                                            // succeeded or failed, so the loading view is always
                                            // hidden once the chain ends.
                                            previewFuture.whenCompleteAsync(new ConsumerDispatch(completionCallback, 2), ThreadUtils.ThreadHolder.mainExecutor);
                                            return;
                                        }
                                        Intrinsics.throwUninitializedPropertyAccessException("mViewModel");
                                        throw null;
                                    }
                                    Intrinsics.throwUninitializedPropertyAccessException("mAnimPreviewPlay");
                                    throw null;
                                }
                                Intrinsics.throwUninitializedPropertyAccessException("mAnimLoadingView");
                                throw null;
                            }
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            default:
                // Apply path: the progress view is required up front and throws when unset, even
                // if the theme id later turns out to be empty.
                COUIInstallLoadProgress applyProgress = personalDressDetailFragment.mApplyProgress;
                if (applyProgress == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mApplyProgress");
                    throw null;
                }
                // The progress view's touch area is sized to the clicked view, so a 320×96 button
                // gives a 320×96 touch region.
                applyProgress.setTouchModeWidth(view.getWidth());
                COUIInstallLoadProgress applyProgress2 = personalDressDetailFragment.mApplyProgress;
                if (applyProgress2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mApplyProgress");
                    throw null;
                }
                applyProgress2.setTouchModeHeight(view.getHeight());
                PersonalDressDTO.PersonalDressData personalDressData2 = personalDressDetailFragment.mDressData;
                if (personalDressData2 != null) {
                    // A null or empty theme id only logs a warning; the touch size set above has
                    // already been applied and stays.
                    if (TextUtils.isEmpty(personalDressData2.getThemeId())) {
                        LogUtil.logWarn("PersonalDressDetailFragment", "applyTheme failed themeId is null");
                        return;
                    }
                    // The two flags pick one of four outcomes: both gives a choice dialog, pop
                    // only gives applyPop, tone only gives the feature check, and neither gives a
                    // warning.
                    boolean isPopSupported = personalDressDetailFragment.isPopSupported();
                    boolean isToneSupported = personalDressDetailFragment.isToneSupported();
                    if (isPopSupported && isToneSupported) {
                        // Three text resources in a fixed order become the dialog items;
                        // DialogClickHandler receives the tapped index, so reordering this array
                        // changes which action each item triggers.
                        ArrayList arrayList = new ArrayList(3);
                        for (int i = 0; i < 3; i++) {
                            arrayList.add(personalDressDetailFragment.getText(new Integer[]{Integer.valueOf(2131887907), Integer.valueOf(2131887909), Integer.valueOf(2131887908)}[i].intValue()));
                        }
                        final DialogClickHandler locationRecord = new DialogClickHandler(0, personalDressDetailFragment, personalDressData2);
                        MelodyUiUtils uiUtils = MelodyUiUtils.getInstance();
                        FragmentActivity activity = personalDressDetailFragment.requireActivity();
                        uiUtils.getClass();
                        // The card-style check only picks the builder constructor: the default
                        // one, or one given an explicit theme resource. Both branches set the same
                        // items and a negative button with a null listener, which just dismisses
                        // the dialog.
                        if (MelodyUiUtils.isCardStyleSupported(activity)) {
                            FragmentActivity activity2 = personalDressDetailFragment.requireActivity();
                            Intrinsics.checkNotNullExpressionValue(activity2, "requireActivity(...)");
                            app.recycler.AlertDialogBuilder alertDialogBuilder = new app.recycler.AlertDialogBuilder(activity2);
                            alertDialogBuilder.setItems((CharSequence[]) arrayList.toArray(new CharSequence[0]), locationRecord);
                            alertDialogBuilder.setNegativeButton(2131887286, null);
                            alertDialogBuilder.create().show();
                            return;
                        }
                        FragmentActivity activity3 = personalDressDetailFragment.requireActivity();
                        Intrinsics.checkNotNullExpressionValue(activity3, "requireActivity(...)");
                        app.recycler.AlertDialogBuilder alertDialogBuilder2 = new app.recycler.AlertDialogBuilder(activity3, 2131951957);
                        alertDialogBuilder2.setItems((CharSequence[]) arrayList.toArray(new CharSequence[0]), locationRecord);
                        alertDialogBuilder2.setNegativeButton(2131887286, null);
                        alertDialogBuilder2.create().show();
                        // The dialog path returns here, so it never reaches the tracking report
                        // below.
                        return;
                    } else if (isPopSupported) {
                        personalDressDetailFragment.applyPop(personalDressData2);
                    } else if (isToneSupported) {
                        // The tone path first asks whether the LE audio link holds the personal
                        // tone back; when it does not, MultiActionListener 1 selects the dress.
                        EventSource toneDownloader = EventSource.ToneDownloaderCompanion.INSTANCE;
                        Context context = personalDressDetailFragment.getContext();
                        PersonalDressDetailViewModel toneViewModel = personalDressDetailFragment.mViewModel;
                        if (toneViewModel != null) {
                            String toneAddress = toneViewModel.address;
                            FeatureKeys.FeatureKey toneType = FeatureKeys.FeatureKey.GOLD_HEARING;
                            // The check uses the "personalTone" feature name and the device
                            // address from the view model; MultiActionListener kind 1 receives the
                            // result together with the dress data.
                            toneDownloader.checkFeature(context, toneAddress, "personalTone", new MultiActionListener(1, personalDressDetailFragment, personalDressData2));
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("mViewModel");
                            throw null;
                        }
                    } else {
                        LogUtil.logWarn("PersonalDressDetailFragment", "pop and tone not support, applyFailed");
                    }
                    // This test is an exclusive-or. With pop true and tone false it is true and
                    // event 4 is reported. With both true the code has already returned, and with
                    // neither true the test is false.
                    if ((isPopSupported || isToneSupported) && (!isPopSupported || !isToneSupported)) {
                        PersonalDressDetailViewModel reportViewModel = personalDressDetailFragment.mViewModel;
                        if (reportViewModel != null) {
                            String productId = reportViewModel.productId;
                            String reportAddress = reportViewModel.address;
                            String reportThemeId = personalDressData2.getThemeId();
                            // The theme id was already checked non-empty above, so this null check
                            // cannot fail here.
                            Intrinsics.checkNotNull(reportThemeId);
                            AppTrackHelper.reportPersonalDress(productId, 4, reportAddress, reportThemeId);
                            return;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("mViewModel");
                        throw null;
                    }
                    return;
                }
                return;
        }
    }
}
