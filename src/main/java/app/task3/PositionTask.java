/*
 * Forwards an audio-decoder-initialized event to the analytics of the PlaybackOwner reached
 * through ActionHandler.owner.this$0, passing the media id and the start and end millisecond
 * values given at construction.
 */
package app.task3;

import media.PermissionUtils;
import playback.PlaybackOwner;

public final class PositionTask implements Runnable {
    public final ActionHandler owner;
    public final long startMillis;
    public final long endMillis;
    public final String mediaId;

    public PositionTask(ActionHandler actionHandler, String mediaId, long startMillis, long endMillis) {
        this.owner = actionHandler;
        this.mediaId = mediaId;
        this.startMillis = startMillis;
        this.endMillis = endMillis;
    }

    @Override
    public final void run() {
        String tag = PermissionUtils.TAG;
        // The owner chain is read only when run executes, so it uses the PlaybackOwner current at
        // that moment.
        PlaybackOwner playbackOwner = this.owner.owner.this$0;
        playbackOwner.analytics.onAudioDecoderInitializedMs(this.startMillis, this.endMillis, this.mediaId);
    }
}
