/*
 * Media player info listener that reports rendering start and buffering changes of a video view to
 * its video listener.
 */
package app.ui.events;

import android.media.MediaPlayer;

import app.async.ThreadUtils;
import ui.callback.UiTask;

import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.ui.widget.MelodyVideoView;

public final class VideoInfoListener implements MediaPlayer.OnInfoListener {
    public final MelodyVideoView view;

    public VideoInfoListener(MelodyVideoView view) {
        this.view = view;
    }

    @Override
    public final boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
        int marker = MelodyVideoView.CLASS_MARKER;
        MelodyVideoView melodyVideoView = this.view;
        melodyVideoView.getClass();
        LogUtil.debug("MelodyVideoView", "setOnInfoListener:" + what);
        // 3: rendering started, 701/702: buffering started/ended
        if (what != 3) {
            // Other info codes are only logged.
            if ((what == 701 || what == 702) && melodyVideoView.videoListener != null) {
                // Buffering events go through the main executor, while rendering start is reported
                // directly on the calling thread.
                ThreadUtils.ThreadHolder.mainExecutor.execute(new UiTask(what, 10, melodyVideoView));
            }
        } else {
            MelodyVideoView.VideoListener videoListener = melodyVideoView.videoListener;
            if (videoListener != null) {
                videoListener.onRenderingStart();
            }
        }
        // Returning false reports the info as not handled to the MediaPlayer.
        return false;
    }
}
