package com.oplus.melody.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.garberex.appcompat.seekbar.COUISeekBar;
import com.oplus.melody.R;

/**
 * The bass engine row of the equalizer page. The page stores the range and the current value
 * that the earphone reports (minValue..maxValue, currentValue) and the engine's type and channel
 * that the set command takes; the bar shows value - minValue. When the user lets go of the bar,
 * the chosen value goes to the preference change listener.
 */
public class MelodyBassEngineSeekBarPreference extends Preference {
    public int engineType;
    public int engineChannel;
    public int minValue;
    public int maxValue;
    public int currentValue;
    public MelodyMarkSeekBar seekBar;

    public MelodyBassEngineSeekBarPreference(Context context) {
        this(context, null);
    }

    public MelodyBassEngineSeekBarPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutResource(R.layout.melody_ui_preference_bass_engine);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        seekBar = (MelodyMarkSeekBar) holder.findViewById(R.id.bass_engine_seekbar);
        if (seekBar == null) {
            return;
        }
        seekBar.setMax(maxValue - minValue);
        seekBar.setProgress(currentValue - minValue);
        seekBar.minValue = minValue;
        seekBar.setOnSeekBarChangeListener(new COUISeekBar.OnSeekBarChangeListener() {
            @Override
            public void a(COUISeekBar bar) {
            }

            @Override
            public void onProgressChanged(COUISeekBar bar, int progress, boolean fromUser) {
            }

            @Override
            public void d(COUISeekBar bar) {
                int value = bar.getProgress() + minValue;
                if (value != currentValue && callChangeListener(value)) {
                    currentValue = value;
                }
            }
        });
    }
}
