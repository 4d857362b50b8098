// Stand-in for the phone maker's UI kit (not served by any registry): only the members the app calls.
package com.garberex.appcompat.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

/** A block of recommended entries at the foot of a page. */
public class COUIRecommendedPreference extends Preference {
    /** Told the view of an entry that was tapped. */
    public interface OnItemClickListener {
        void b(View view);
    }

    private OnItemClickListener onItemClickListener;

    public COUIRecommendedPreference(Context context) {
        super(context);
    }

    public COUIRecommendedPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.b(v);
            }
        });
    }
}
