/*
 * Reports an audio-decoder lifecycle event for one CarouselDressRepositoryServerImpl to the
 * analytics of the PlaybackOwner reached through ActionHandler.owner.this$0. The kind set at
 * construction picks the event: 0 reports a release, and any other value reports an
 * initialization.
 */
package app.task3;

import media.PermissionUtils;
import playback.PlaybackOwner;

public final class SwitchTask implements Runnable {
    public final int kind;
    public final ActionHandler owner;
    public final CarouselDressRepositoryServerImpl item;

    public SwitchTask(ActionHandler actionHandler, CarouselDressRepositoryServerImpl carouselDressRepositoryServerImpl, int kind) {
        this.kind = kind;
        this.owner = actionHandler;
        this.item = carouselDressRepositoryServerImpl;
    }

    @Override
    public final void run() {
        CarouselDressRepositoryServerImpl carouselDressRepositoryServerImpl = this.item;
        ActionHandler actionHandler = this.owner;
        int kind = this.kind;
        // Fails with NullPointerException right away when no handler was given, before any event
        // is sent.
        actionHandler.getClass();
        switch (kind) {
            case 0:
                String tag = PermissionUtils.TAG;
                PlaybackOwner playbackOwner = actionHandler.owner.this$0;
                playbackOwner.analytics.onAudioDecoderReleased(carouselDressRepositoryServerImpl);
                return;
            // Any kind other than 0, including negative values, reports an initialization.
            default:
                String otherTag = PermissionUtils.TAG;
                PlaybackOwner playbackOwner2 = actionHandler.owner.this$0;
                playbackOwner2.analytics.onAudioDecoderInitialized(carouselDressRepositoryServerImpl);
                return;
        }
    }
}
