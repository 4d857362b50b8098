package com.oplus.melody.ui.component.tutorialguide;

import android.app.Dialog;
import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.oplus.melody.common.util.AudioPlayer;

import java.io.File;

import app.dialog.BaseAlertDialogBuilder;
import app.dispatch.DispatchTask2;
import app.dispatch2.DispatchClickListener2;
import app.playtone.AudioFocusListener;

/**
 * The "listen" button of a tutorial: a tap selects it and plays the preview sound (previewFile) with
 * audio focus (togglePreview); another tap or losing focus stops it. It takes taps only in state 2 (earphones
 * connected); with mNeedConfirm a tap first asks (mDialogTitle) and the dialog's button opens
 * previewUri instead (DispatchClickListener2 kind 12, DialogClickHandler kind 5).
 */
public class AuditionPreviewView extends FrameLayout {
    public static final int sClassInit = 0;
    public static final int PREVIEW_STATE = 0;
    public static int sViewState;

    public File previewFile;
    public String previewUri;
    public Fragment fragment;
    /** 2 when the earphones are connected and the preview can play. */
    public int mState;
    public boolean mNeedConfirm;
    public String mDialogTitle;
    public Dialog mDialog;
    public BaseAlertDialogBuilder mDialogBuilder;

    private final AudioManager.OnAudioFocusChangeListener focusListener = new AudioFocusListener(this, 1);

    public AuditionPreviewView(Context context) {
        this(context, null);
    }

    public AuditionPreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new DispatchClickListener2(this, 12));
    }

    /** Plays the preview while the button is selected and stops it when it is not. */
    public void togglePreview() {
        if (isSelected()) {
            AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null) {
                audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            }
            new DispatchTask2(this, 25).run();
        } else {
            stopPlayback();
        }
    }

    /** Stops the preview sound and gives the audio focus back. */
    public void stopPlayback() {
        AudioPlayer.INSTANCE.stop();
        AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            audioManager.abandonAudioFocus(focusListener);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (isSelected()) {
            setSelected(false);
            stopPlayback();
        }
        super.onDetachedFromWindow();
    }
}
