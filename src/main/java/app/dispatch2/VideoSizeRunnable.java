/*
 * Resizes a MelodyVideoView when run: mode 0 uses the video's own width and height, and any other
 * mode uses the view's stored target width and height.
 */
package app.dispatch2;

import com.oplus.melody.ui.widget.MelodyVideoView;

public final class VideoSizeRunnable implements Runnable {
    public final int mode;
    public final MelodyVideoView view;

    public VideoSizeRunnable(MelodyVideoView melodyVideoView, int i10) {
        this.mode = i10;
        this.view = melodyVideoView;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                MelodyVideoView melodyVideoView = this.view;
                melodyVideoView.adjustSize(melodyVideoView.getVideoWidth(), melodyVideoView.getVideoHeight());
                return;
            default:
                MelodyVideoView melodyVideoView2 = this.view;
                melodyVideoView2.adjustSize(melodyVideoView2.mTargetWidth, melodyVideoView2.mTargetHeight);
                return;
        }
    }
}
