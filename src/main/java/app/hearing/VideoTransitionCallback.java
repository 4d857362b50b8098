/*
 * One-argument callback used in the detection video flow, with the action picked by type; it
 * returns a future or null. Type 0 starts playback, loops the 14066–16066 segment and returns the
 * seek's future. Type 1 runs a 200 ms animator from 0 to 1 against the video view and returns a
 * future tied to that animator. Any other type treats the argument as an unpacked resource
 * directory, parses its config and runs a fragment task with it on the I/O executor. It then sets
 * the background video file.
 */
package app.hearing;

import android.animation.ValueAnimator;
import android.net.Uri;

import androidx.core.view.animation.PathInterpolatorCompat;
import app.async.ErrorFactory;
import app.async.ThreadUtils;
import app.dispatch.TaskRunnable;
import app.ui.attrs3.MelodyUiUtils;
import app.melody.ZipConfigUtils;
import app.ui2.AnimatorFuture;

import com.oplus.melody.ui.widget.MelodyVideoAnimationView;

import java.io.File;
import java.util.concurrent.CompletableFuture;

import kotlin.jvm.functions.Function1;

public final class VideoTransitionCallback implements Function1 {
    public final int type;
    public final HearingDetectFragment fragment;

    public VideoTransitionCallback(HearingDetectFragment hearingDetectFragment, int type) {
        this.type = type;
        this.fragment = hearingDetectFragment;
    }

    @Override
    public final Object invoke(Object object) {
        HearingDetectFragment fragment = this.fragment;
        CompletableFuture<Uri> future = null;
        switch (this.type) {
            case 0: {
                // Playback starts before the seek, and resumePending is set so the end check loops
                // back rather than pausing.
                if (!fragment.mAnimView.isPlaying()) {
                    fragment.mAnimView.play();
                }
                CompletableFuture<Void> seekFuture = fragment.mAnimView.seekTo(14066);
                fragment.resumePending = true;
                fragment.scheduleVideoEnd(14066L, 16066L, true);
                return seekFuture;
            }
            case 1: {
                MelodyVideoAnimationView animView = fragment.mAnimView;
                // A 200 ms animator with the path curve (0.4, 0, 0.6, 1); each value goes to an
                // update listener that holds the video view.
                ValueAnimator animator = ValueAnimator.ofFloat(0.0F, 1.0F).setDuration(200);
                animator.setInterpolator(PathInterpolatorCompat.create(0.4F, 0.0F, 0.6F, 1.0F));
                AnimatorFuture animatorFuture = new AnimatorFuture(animator);
                animator.addUpdateListener(new ReduceAnimUpdateListener(animView, 0));
                animator.addListener(new CompletionAnimatorListener(animatorFuture, 0));
                // The future is returned right after start, before the animation has finished.
                animator.start();
                return animatorFuture;
            }
            default: {
                // Loads the background video described by the unpacked resource directory
                File file = (File) object;
                // A null argument or one that is not a directory throws the error built by
                // ErrorFactory instead of returning.
                if (file == null || !file.isDirectory()) {
                    throw ErrorFactory.create(0, "Unknown file " + file);
                }
                HearingResources config = ZipConfigUtils.parseConfig(file, HearingResources.class);
                // The config task runs on the I/O executor while the video file is resolved here
                // on the calling thread.
                ThreadUtils.ThreadHolder.ioExecutor.execute(new TaskRunnable(15, fragment, config));
                File videoFile = MelodyUiUtils.getResourceFile(fragment.getContext(), config.getBgMp4(), config.getRootPath());
                // When no video file resolves, null is returned instead of a future.
                if (videoFile != null) {
                    future = fragment.mAnimView.setVideoFile(videoFile);
                }
                return future;
            }
        }
    }
}
