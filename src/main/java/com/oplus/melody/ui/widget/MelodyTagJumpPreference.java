/*
 * Extends a jump row so that each bind puts a text tag at the front of the preference's widget
 * frame. showTag and tagText are read only at bind time, so changes to them show on the next bind.
 */
package com.oplus.melody.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.preference.PreferenceViewHolder;

import com.garberex.appcompat.preference.COUIJumpPreference;

/** A row that opens another page and can show a short tag (e.g. that a carousel is on) at its end. */
public class MelodyTagJumpPreference extends COUIJumpPreference {
    public boolean showTag;
    public String tagText;

    public MelodyTagJumpPreference(Context context) {
        super(context);
    }

    public MelodyTagJumpPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void notifyChanged() {
        super.notifyChanged();
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        View widget = holder.findViewById(android.R.id.widget_frame);
        if (!(widget instanceof ViewGroup)) {
            return;
        }
        ViewGroup frame = (ViewGroup) widget;
        // The tag view is looked up by its view tag. A view bound again then reuses the one added
        // before instead of gaining a second.
        TextView tagView = frame.findViewWithTag("melody_tag");
        // A tag view is created only when one must be shown.
        if (tagView == null && showTag) {
            tagView = new TextView(getContext());
            tagView.setTag("melody_tag");
            frame.addView(tagView, 0);
        }
        if (tagView != null) {
            tagView.setText(tagText);
            tagView.setVisibility(showTag ? View.VISIBLE : View.GONE);
            if (showTag) {
                // The frame is made visible when the tag shows. Hiding the tag leaves the frame's
                // visibility as it was.
                frame.setVisibility(View.VISIBLE);
            }
        }
    }
}
