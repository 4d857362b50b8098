package app.dispatch4;

import android.media.MediaPlayer;

import app.async.ThreadUtils;

public final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    public final int mode;
    public final Object owner;

    public VideoCompletionListener(Object obj, int mode) {
        this.mode = mode;
        this.owner = obj;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        Object dataSet = this.owner;

        // The mode picks how owner is cast. 0 expects a PersonalDressDetailFragment; MelodyVideoView
        // handles its own completion, so any other value does nothing.
        switch (this.mode) {
            case 0:

                int i = PersonalDressDetailFragment.INIT_MARKER;
                // The preview update touches views, so it is posted to the main thread instead of
                // running in the player callback.
                ThreadUtils.runOnMainThread(new app.dispatch4.PreviewRunnable((PersonalDressDetailFragment) dataSet, 0));
                break;
        }
    }
}
