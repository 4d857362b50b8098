/*
 * Forwards a media player's new video size to the animation view on the main thread through a
 * BackgroundTaskRunnable.
 */
package app.ui.events;

import android.media.MediaPlayer;

import app.async.ThreadUtils;
import app.zenmode.scene.BackgroundTaskRunnable;

import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.ui.widget.MelodyVideoAnimationView;

public final class VideoSizeChangedListener implements MediaPlayer.OnVideoSizeChangedListener {
    public final MelodyVideoAnimationView view;

    public VideoSizeChangedListener(MelodyVideoAnimationView view) {
        this.view = view;
    }

    @Override
    public final void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
        int marker = MelodyVideoAnimationView.CLASS_MARKER;
        MelodyVideoAnimationView melodyVideoAnimationView = this.view;
        melodyVideoAnimationView.getClass();
        // MediaPlayer reports 0 by 0 when the size is unknown or there is no video. Only positive
        // sizes such as 1080 by 1920 are passed on; any others are only logged.
        if (width > 0 && height > 0) {
            ThreadUtils.runOnMainThread(new BackgroundTaskRunnable(melodyVideoAnimationView, width, height, 2));
            return;
        }
        LogUtil.info("MelodyVideoAnimationView", "onVideoSizeChanged w=" + width + " h=" + height);
    }
}
