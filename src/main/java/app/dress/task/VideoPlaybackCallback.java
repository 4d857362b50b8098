/*
 * Completion callback with two modes, each fixed by its own constructor. Mode 0 gets a video URI
 * for a MelodyVideoAnimationView, starts playback and positions it from values stored in the view
 * model. It either seeks once or schedules a DelayedPlayTask, then clears the stored maxCount.
 * Mode 1 gets the success flag of a dress change. When its boolean field is false, it updates the
 * selected dress, clears the custom image flag, ends the loading state and may refresh
 * ModelManager.
 */
package app.dress.task;

import android.content.Context;
import android.net.Uri;

import app.async.ThreadUtils;
import app.channelswitch.DispatchConsumer;
import app.connection.ActionDispatcher;
import app.dispatch2.LambdaDispatcher;
import app.earphone.LogMessageBuilder;
import app.log.ValueLogger;
import app.model.ModelManager;

import com.oplus.melody.common.util.AppContextHolder;
import com.oplus.melody.common.util.DeviceFeatureUtils;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.ui.component.detail.dress.custom.CustomDressActivity;
import com.oplus.melody.ui.component.detail.dress.custom.CustomDressViewModel;
import com.oplus.melody.ui.widget.MelodyVideoAnimationView;

import java.lang.ref.WeakReference;
import java.util.List;

import functions.BinaryAction;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class VideoPlaybackCallback implements BinaryAction {
    public final int mode;
    /**
     * Mode 0 keeps the video view in target and the activity in extra; mode 1 keeps the view model
     * and the dress string. invoke casts them according to mode.
     */
    public final Object target;
    /**
     * In mode 0, true turns looping off (setLooping gets the negation) and enables the timed end
     * point; in mode 1, true skips all work.
     */
    public final boolean looping;
    public final Object extra;

    public VideoPlaybackCallback(MelodyVideoAnimationView melodyVideoAnimationView, boolean z4, CustomDressActivity customDressActivity) {
        this.mode = 0;
        this.target = melodyVideoAnimationView;
        this.looping = z4;
        this.extra = customDressActivity;
    }

    @Override // functions.BinaryAction
    public final Object invoke(Object obj, Object obj2) {
        switch (this.mode) {
            case 0:
                Uri uri = (Uri) obj;
                Throwable th2 = (Throwable) obj2;
                int i = CustomDressActivity.REQUEST_CODE;
                String str = "CustomDressActivity";
                // On an error or a null URI only a warning is logged, and maxCount is left as it
                // was.
                if (th2 != null || uri == null) {
                    LogUtil.warn(str, "updateVideoPlayMode error:" + (th2 != null ? th2.getMessage() : null) + " uri:" + uri);
                } else {
                    MelodyVideoAnimationView melodyVideoAnimationView = (MelodyVideoAnimationView) this.target;
                    boolean z4 = this.looping;
                    CustomDressActivity customDressActivity = (CustomDressActivity) this.extra;
                    melodyVideoAnimationView.setLooping(!z4);
                    melodyVideoAnimationView.start();
                    if (z4) {
                        // The end point sits 100 ms before the video's length, and the start time
                        // defaults to 6000 when unset; the smaller of the two becomes the playback
                        // end, i10.
                        int duration = melodyVideoAnimationView.getDuration() - 100;
                        CustomDressViewModel customDressViewModel = customDressActivity.viewModel;
                        if (customDressViewModel == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mViewModel");
                            throw null;
                        }
                        Long dialogTime = customDressViewModel.getStartTime().getValue();
                        if (dialogTime == null) {
                            dialogTime = 6000L;
                        }
                        int recordPosition = (int) dialogTime.longValue();
                        CustomDressViewModel customDressViewModel2 = customDressActivity.viewModel;
                        if (customDressViewModel2 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mViewModel");
                            throw null;
                        }
                        int recordPosition2 = customDressViewModel2.getMaxCount();
                        ActionDispatcher.logWithIndex(LogMessageBuilder.build(recordPosition, recordPosition2, "updateVideoPlayMode dialogTime:", " recordPosition:", " maxEndTime:"), duration, str);
                        // Example: a duration of 5100 gives 5000 and a null start time gives 6000,
                        // so i10 is 5000. With maxCount 2000 the view seeks to 2000 and the task
                        // is posted 3000 ms later. With maxCount 7000 the else branch seeks
                        // straight to 5000.
                        int i10 = recordPosition < duration ? recordPosition : duration;
                        if (recordPosition2 < i10) {
                            // A maxCount of 0 skips the seek, so the posted delay covers the full
                            // i10.
                            if (recordPosition2 > 0) {
                                ((MelodyVideoAnimationView) this.target).seekTo(recordPosition2);
                            }
                            CustomDressActivity.DelayedPlayTask delayedPlayTask = new CustomDressActivity.DelayedPlayTask(new WeakReference<>(customDressActivity));
                            // The task reaches the activity only through a WeakReference, so the
                            // pending runnable does not keep the activity reachable.
                            customDressActivity.delayedPlayTask = delayedPlayTask;
                            ThreadUtils.MainThread.handler.postDelayed(delayedPlayTask, i10 - recordPosition2);
                        } else if (i10 > 0) {
                            // When the saved position is at or past the end point, the view seeks
                            // to that point, and once the seek future completes, LambdaDispatcher
                            // is run with that same view.
                            LogUtil.debug(str, "updateVideoPlayMode seekTo playEndTime:" + i10);
                            ((MelodyVideoAnimationView) this.target).seekTo(i10).whenCompleteAsync(new DispatchConsumer(new LambdaDispatcher((MelodyVideoAnimationView) this.target, 4), 12));
                        }
                    } else {
                        CustomDressViewModel customDressViewModel3 = customDressActivity.viewModel;
                        if (customDressViewModel3 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mViewModel");
                            throw null;
                        }
                        int recordPosition3 = customDressViewModel3.getMaxCount();
                        ValueLogger.logValue(recordPosition3, "updateVideoPlayMode recordPosition:", str);
                        if (recordPosition3 > 0) {
                            ((MelodyVideoAnimationView) this.target).seekTo(recordPosition3);
                        }
                    }
                    CustomDressViewModel customDressViewModel4 = customDressActivity.viewModel;
                    if (customDressViewModel4 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mViewModel");
                        throw null;
                    }
                    // Reset after both branches, so a stored position is applied to one playback
                    // only.
                    customDressViewModel4.setMaxCount(0);
                    return Unit.INSTANCE;
                }
                return Unit.INSTANCE;
            default:
                Boolean bool = (Boolean) obj;
                Throwable th3 = (Throwable) obj2;
                if (!this.looping) {
                    // areEqual also handles null: a null or false result skips the dress update
                    // but still ends loading below.
                    if (Intrinsics.areEqual(bool, Boolean.TRUE)) {
                        CustomDressViewModel customDressViewModel5 = (CustomDressViewModel) this.target;
                        // The dress string from extra is wrapped in a UiModel with false and
                        // posted, then the custom image flag is cleared.
                        customDressViewModel5.getSelectedDress().postValue(new UiModel((String) this.extra, false));
                        customDressViewModel5.setHasCustomImage(false);
                    }
                    ((CustomDressViewModel) this.target).getLoadingState().updateValue(Boolean.FALSE);
                    Context context = AppContextHolder.context;
                    if (context != null) {
                        List<String> list = DeviceFeatureUtils.PACKAGE_NAMES;
                        // ModelManager is refreshed only when the app's package name equals the
                        // one checked here.
                        if ("com.heytap.headset".equals(context.getPackageName())) {
                            ModelManager.getInstance().refresh();
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("context");
                        throw null;
                    }
                }
                return Unit.INSTANCE;
        }
    }

    /**
     * Mode 1 constructor; its argument order differs from the mode 0 constructor, with the flag
     * first.
     */
    public VideoPlaybackCallback(boolean z4, CustomDressViewModel customDressViewModel, String str) {
        this.mode = 1;
        this.looping = z4;
        this.target = customDressViewModel;
        this.extra = str;
    }
}
