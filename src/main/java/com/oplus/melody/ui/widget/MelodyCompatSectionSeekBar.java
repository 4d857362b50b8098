/*
 * Wraps the platform SeekBar callbacks into OnSectionChangeListener calls, passing the progress
 * value through unchanged as the section index and handing on the wrapper itself rather than the
 * raw SeekBar argument.
 */
package com.oplus.melody.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/** A seek bar whose positions are sections 0..max; its listener hears the section chosen. */
public class MelodyCompatSectionSeekBar extends SeekBar {
    public interface OnSectionChangeListener {
        void onSectionChanged(MelodyCompatSectionSeekBar seekBar, int section, boolean fromUser);

        void onStartTrackingTouch(MelodyCompatSectionSeekBar seekBar);

        void onStopTrackingTouch(MelodyCompatSectionSeekBar seekBar);
    }

    public MelodyCompatSectionSeekBar(Context context) {
        super(context);
    }

    public MelodyCompatSectionSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSectionChangeListener(OnSectionChangeListener listener) {
        // A null listener removes the underlying SeekBar listener, so the bar then reports
        // nothing.
        if (listener == null) {
            setOnSeekBarChangeListener(null);
            return;
        }
        // The SeekBar holds one listener, so each call replaces the wrapper installed by the
        // previous call.
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The section is simply the progress: with max 4 the listener hears 0 to 4.
                // fromUser is false when the change comes from setProgress in code.
                listener.onSectionChanged(MelodyCompatSectionSeekBar.this, progress, fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                listener.onStartTrackingTouch(MelodyCompatSectionSeekBar.this);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                listener.onStopTrackingTouch(MelodyCompatSectionSeekBar.this);
            }
        });
    }
}
