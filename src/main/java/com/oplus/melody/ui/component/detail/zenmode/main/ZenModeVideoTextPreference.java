package com.oplus.melody.ui.component.detail.zenmode.main;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import app.about.CallbackConsumer;

import app.async.ThreadUtils;

import com.oplus.melody.R;
import com.oplus.melody.ui.widget.MelodyAnimationLayout;
import com.oplus.melody.ui.widget.MelodyLottieAnimationView;
import com.oplus.melody.ui.widget.MelodyVideoAnimationView;

import java.io.File;

/**
 * Preference row with a description and an optional Lottie or video animation. Files may be set
 * before binding, and onBindViewHolder applies them once the layout exists.
 */
public class ZenModeVideoTextPreference extends Preference {

    public MelodyAnimationLayout animationLayout;

    public File lottieFile;

    public File videoFile;

    public SpannableStringBuilder descriptionText;

    /** Sets the description and redraws the row (notifyChanged is protected). */
    public final void setDescriptionText(SpannableStringBuilder text) {
        this.descriptionText = text;
        notifyChanged();
    }

    public ZenModeVideoTextPreference(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
    }

    /**
     * The file is stored even with no bound layout, so a later bind can apply it. A null file
     * changes nothing on screen, and a missing file hides the content view.
     */
    public final void setLottieFile(File file) {
        this.lottieFile = file;
        if (file != null) {
            MelodyAnimationLayout melodyAnimationLayout = this.animationLayout;
            if (melodyAnimationLayout != null) {
                if (file.exists()) {
                    MelodyLottieAnimationView lottieView = melodyAnimationLayout.getLottieView();
                    lottieView.setAnimationFile(file, null);
                    lottieView.setVisibility(View.VISIBLE);
                    // Returning here keeps the content view visible; only the missing-file path
                    // hides it.
                    return;
                }
                View contentView = melodyAnimationLayout.contentView;
                if (contentView != null) {
                    contentView.setVisibility(View.GONE);
                }
            }
        }
    }

    /** The text under the video; a bound row shows it at once. */
    public final void setDescriptionText(SpannableStringBuilder text) {
        this.descriptionText = text;
        notifyChanged();
    }

    /**
     * Unlike the Lottie setter, hold mode is set whenever a layout is bound, whether or not the
     * file exists.
     */
    public final void setVideoFile(File file) {
        this.videoFile = file;
        if (file != null) {
            MelodyAnimationLayout melodyAnimationLayout = this.animationLayout;
            if (melodyAnimationLayout != null) {
                if (file.exists()) {
                    MelodyVideoAnimationView videoView = melodyAnimationLayout.getVideoView();
                    videoView.setVisibility(View.VISIBLE);
                    // The future is kept on the layout, and the callback runs on the shared
                    // executor.
                    melodyAnimationLayout.videoLoadFuture = videoView.loadVideo(file).whenCompleteAsync(new CallbackConsumer(videoView, 9), ThreadUtils.ExecutorHolder.EXECUTOR);
                } else {
                    View contentView = melodyAnimationLayout.contentView;
                    if (contentView != null) {
                        contentView.setVisibility(View.GONE);
                    }
                }
                this.animationLayout.getVideoView().setHoldMode(true);
            }
        }
    }

    @Override
    public final void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        // The row itself is neither clickable nor focusable; only links in the description react.
        holder.itemView.setClickable(false);
        holder.itemView.setFocusable(false);
        // Looked up on every bind because the holder may be recycled for another row.
        this.animationLayout = (MelodyAnimationLayout) holder.findViewById(R.id.loading);
        // A null or empty description leaves the text view as it was.
        if (!TextUtils.isEmpty(this.descriptionText)) {
            TextView textView = (TextView) holder.findViewById(R.id.preference_tail_time);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setText(this.descriptionText);
        }
        // Reapplies the stored files now that animationLayout is set, video first and then Lottie.
        setVideoFile(this.videoFile);
        setLottieFile(this.lottieFile);
    }

    public ZenModeVideoTextPreference(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    public ZenModeVideoTextPreference(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public ZenModeVideoTextPreference(Context context) {
        super(context);
    }
}
