/*
 * Handles clicks on the personal dress detail screen, and the type chosen at construction decides
 * the action. Type 0 marks the view model's apply state and applies the current dress data. Any
 * other type toggles the tone preview: it stops the preview when a preview future is still pending
 * or the player is in state 2, and otherwise starts one. Starting takes the preview file from the
 * view model's per-theme map, or downloads it through the repository. That future is stored on the
 * fragment and then finishes on the main executor through a PreviewCompletionCallback.
 */
package app.dispatch4;

import android.view.View;

import app.async.ThreadUtils;
import app.callback.ConsumerDispatch;
import app.channelswitch.DispatchConsumer;
import com.oplus.melody.common.util.AudioPlayer;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.personaldress.PersonalDressDTO;
import com.oplus.melody.model.repository.personaldress.PersonalDressRepository;
import com.oplus.melody.ui.component.detail.dress.PersonalDressDetailViewModel;

import java.io.File;
import java.util.concurrent.CompletableFuture;

import kotlin.jvm.internal.Intrinsics;

public final class DressClickHandler implements View.OnClickListener {
    public final int type;

    public final PersonalDressDetailFragment fragment;

    /**
     * The handler keeps the fragment itself rather than a copy of its state, so each click reads
     * the fragment's current view model, dress data, future and player.
     */
    public DressClickHandler(PersonalDressDetailFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        PersonalDressDetailFragment f = fragment;
        // type 0: apply the current dress; otherwise: toggle the tone preview
        switch (type) {
            case 0:
                PersonalDressDetailViewModel personalDressDetailViewModel = f.mViewModel;
                if (personalDressDetailViewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mViewModel");
                    throw null;
                }
                // applyState is written before the data check, so it becomes 2 even when dressData
                // is null and applyDress is not called.
                personalDressDetailViewModel.applyState.setValue(2);
                PersonalDressDetailViewModel personalDressDetailViewModel2 = f.mViewModel;
                if (personalDressDetailViewModel2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mViewModel");
                    throw null;
                }
                PersonalDressDTO.PersonalDressData dressData = personalDressDetailViewModel2.dressData.getValue();
                if (dressData != null) {
                    personalDressDetailViewModel2.applyDress(dressData);
                    break;
                }
                break;
            default:
                CompletableFuture<File> completableFuture = f.mTonePreviewFuture;
                AudioPlayer audioPlayer;
                // The stop branch runs when a future exists and is not done, or when a player
                // exists in state 2. For example, a click during a download stops it rather than
                // starting a second one. The start path runs only when the future is null or done
                // and the player is null or in another state.
                if (!(completableFuture == null || completableFuture.isDone()) || !((audioPlayer = f.mTonePlayer) == null || audioPlayer.state != 2)) {
                    f.stopTonePreview();
                    break;
                } else {
                    // Starting needs dress data plus a non-null theme id, preview URL and SHA-256.
                    // If any one is missing, the click ends silently, after at most the log line.
                    PersonalDressDTO.PersonalDressData personalDressData = f.mDressData;
                    if (personalDressData == null) {
                        return;
                    }
                    LogUtil.log("PersonalDressDetailFragment", "startTonePreview themeId:" + personalDressData.getThemeId() + " tonePreviewUrl:" + personalDressData.getTonePreviewUrl(), null);
                    String themeId = personalDressData.getThemeId();
                    if (themeId == null) {
                        return;
                    }
                    String tonePreviewUrl = personalDressData.getTonePreviewUrl();
                    if (tonePreviewUrl == null) {
                        return;
                    }
                    String tonePreviewSHA256 = personalDressData.getTonePreviewSHA256();
                    if (tonePreviewSHA256 == null) {
                        return;
                    }
                    CompletableFuture<File> completableFuture2 = f.mTonePreviewFuture;
                    if (!(completableFuture2 == null || completableFuture2.isDone())) {
                        return;
                    }
                    ThreadUtils.runOnMainThread(new SwitchRunnable(false, f, 0));
                    PersonalDressDetailViewModel personalDressDetailViewModel3 = f.mViewModel;
                    if (personalDressDetailViewModel3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mViewModel");
                        throw null;
                    }
                    // A file already held for this theme id is wrapped in a completed future,
                    // which skips the download. Otherwise the repository download receives the
                    // view model's address, the URL, the hash and the theme id, with a completion
                    // callback bound to the view model and theme id.
                    File file = personalDressDetailViewModel3.tonePreviewFiles.get(themeId);
                    if (file != null) {
                        CompletableFuture<File> completedFuture = CompletableFuture.completedFuture(file);
                        Intrinsics.checkNotNullExpressionValue(completedFuture, "completedFuture(...)");
                        completableFuture = completedFuture;
                    } else {
                        completableFuture = PersonalDressRepository.PersonalDressManagerHolder.getInstance().downloadTonePreview(personalDressDetailViewModel3.address, tonePreviewUrl, tonePreviewSHA256, themeId).whenComplete(new DispatchConsumer(new MultiCompletionCallback(1, personalDressDetailViewModel3, themeId), 5));
                        Intrinsics.checkNotNullExpressionValue(completableFuture, "whenComplete(...)");
                    }
                    // The future is stored before the final callback is attached, so a click that
                    // arrives while it is still running takes the stop branch above.
                    f.mTonePreviewFuture = completableFuture;
                    // whenCompleteAsync runs the preview callback on the main executor whether the
                    // future succeeds or fails.
                    completableFuture.whenCompleteAsync(new ConsumerDispatch(new PreviewCompletionCallback(themeId, f), 1), ThreadUtils.ThreadHolder.mainExecutor);
                    break;
                }
        }
    }
}
