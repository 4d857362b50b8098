/*
 * One completion listener class serves three jobs chosen by its action code. Code 0 starts the
 * shared MediaPlayerManager player again when it ends; any other code releases the shared
 * AudioPlayer after a tone, logging success for 1 and failure otherwise.
 */
package com.oplus.melody.ui.component.detail.zenmode.scene;

import android.media.MediaPlayer;

import com.oplus.melody.common.util.AudioPlayer;
import com.oplus.melody.common.util.LogUtil;

public final class ToneCompletionListener implements MediaPlayer.OnCompletionListener {
    // 0: restart the shared player, 1: tone played, otherwise: tone failed
    public final int action;

    public ToneCompletionListener(int action) {
        this.action = action;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        switch (this.action) {
            case 0:
                // Starting the shared player again on completion makes it play in a loop until it
                // is released.
                MediaPlayerManager.SingletonHolder.INSTANCE.player.start();
                return;
            case 1:
                LogUtil.debug("MeetingMicController", "onReceive, play tone off ok");
                // Both tone outcomes release the shared AudioPlayer; only the log level and
                // message differ.
                AudioPlayer.AudioPlayerHolder.INSTANCE.release();
                return;
            default:
                LogUtil.v("MeetingMicController", "onReceive, play tone failed ok");
                AudioPlayer.AudioPlayerHolder.INSTANCE.release();
                return;
        }
    }
}
