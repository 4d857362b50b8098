/*
 * Relays a player's play state changes to a video view. A new state of -1 triggers onPlayError at
 * once, and when a video listener is set, the old and new states are dispatched to it on the main
 * executor.
 */
package app.ui.events;

import app.async.ThreadUtils;
import app.font.DispatchRunnable;

import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.common.util.VideoPlayerState;
import com.oplus.melody.ui.widget.MelodyVideoView;

public final class VideoPlayStateListener implements VideoPlayerState.OnPlayStateChangedListener {
    public final MelodyVideoView view;

    public VideoPlayStateListener(MelodyVideoView view) {
        this.view = view;
    }

    @Override
    public final void onPlayStateChanged(int oldState, int newState) {
        int marker = MelodyVideoView.CLASS_MARKER;
        MelodyVideoView melodyVideoView = this.view;
        melodyVideoView.getClass();
        LogUtil.info("MelodyVideoView", "addOnPlayStateChangedListener oldState=" + oldState + " newState=" + newState);
        if (newState == -1) {
            melodyVideoView.onPlayError();
        }
        // The listener is checked on the calling thread, before the dispatch runs.
        if (melodyVideoView.videoListener != null) {
            ThreadUtils.ThreadHolder.mainExecutor.execute(new DispatchRunnable(melodyVideoView, oldState, newState));
        }
    }
}
