package com.oplus.melody.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.oplus.melody.R;

import app.dispatch2.DispatchClickListener;

/**
 * The tap sensitivity row of the tap level page: a bar of the levels 1 to MAX_LEVEL (the bar's
 * progress is the level less 1). When the user lets go of the bar on another level, the callback
 * hears the new level (onProgress) and whether it is above the one before (onToggle); a click on
 * the row sends the level again (DispatchClickListener 18).
 */
public class MelodyTapLevelSettingSeekBarPreference extends Preference {
    /** The levels of the tap sensitivity: the tree gives no count, so three (light, middle, firm). */
    public static final int MAX_LEVEL = 3;
    /** DispatchClickListener's case that sends the level again. */
    private static final int RESTORE_CASE = 18;

    /** Told of the level the user chose. */
    public interface Callback {
        void onProgress(int level);

        void onToggle(boolean up);
    }

    public SeekBar seekBar;
    public Callback callback;
    /** The level shown, and the one before the user's last change. */
    public int currentValue = 1;
    public int previousValue = 1;
    /** When the user last changed the level (wall-clock milliseconds). */
    public long lastChangeTime;

    public MelodyTapLevelSettingSeekBarPreference(Context context) {
        this(context, null);
    }

    public MelodyTapLevelSettingSeekBarPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutResource(R.layout.melody_ui_preference_tap_level);
    }

    /** Shows the level that the earphones have (levels outside 1 to MAX_LEVEL are left out). */
    public void setLevel(int level) {
        if (level < 1 || level > MAX_LEVEL || level == currentValue) {
            return;
        }
        currentValue = level;
        if (seekBar != null) {
            seekBar.setProgress(level - 1);
        }
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        holder.itemView.setOnClickListener(new DispatchClickListener(this, RESTORE_CASE));
        seekBar = (SeekBar) holder.findViewById(R.id.tap_level_seek_bar);
        if (seekBar == null) {
            return;
        }
        seekBar.setMax(MAX_LEVEL - 1);
        seekBar.setProgress(currentValue - 1);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                int level = bar.getProgress() + 1;
                if (level == currentValue) {
                    return;
                }
                previousValue = currentValue;
                currentValue = level;
                lastChangeTime = System.currentTimeMillis();
                if (callback != null) {
                    callback.onProgress(level);
                    callback.onToggle(previousValue < level);
                }
            }
        });
    }
}
