package com.oplus.melody.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.bumptech.glide.Glide;
import com.oplus.melody.R;

import java.io.File;

/**
 * The guide of the tap level page: its text and the earphones' image from their resource (a
 * plain image until it is there); the guide listener hears a click on the image.
 */
public class MelodyTapLevelSettingGuidePreference extends Preference {
    private File image;
    private View.OnClickListener guideListener;
    private ImageView imageView;

    public MelodyTapLevelSettingGuidePreference(Context context) {
        this(context, null);
    }

    public MelodyTapLevelSettingGuidePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutResource(R.layout.melody_ui_preference_tap_level_guide);
    }

    public void setGuideListener(View.OnClickListener listener) {
        guideListener = listener;
        if (imageView != null) {
            imageView.setOnClickListener(listener);
        }
    }

    /** The guide's image (a file of the earphones' resource), or null for the plain one. */
    public void setImage(File file) {
        image = file;
        notifyChanged();
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        imageView = (ImageView) holder.findViewById(R.id.tap_level_guide_image);
        if (imageView == null) {
            return;
        }
        imageView.setOnClickListener(guideListener);
        Glide.with(getContext()).load(image).error(R.drawable.img_device_default_t).into(imageView);
    }
}
