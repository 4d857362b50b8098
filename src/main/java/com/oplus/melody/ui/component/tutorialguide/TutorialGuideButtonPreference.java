package com.oplus.melody.ui.component.tutorialguide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.oplus.melody.R;

import app.dispatch2.DispatchClickListener;
import kotlin.jvm.functions.Function0;

/**
 * The button row at the end of the tutorial's function list: a tap runs clickAction (the list
 * closes the tutorial with it).
 */
public class TutorialGuideButtonPreference extends Preference {
    public Function0<?> clickAction;

    public TutorialGuideButtonPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutResource(R.layout.melody_ui_preference_tutorial_guide_button);
        setSelectable(false);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        View button = holder.findViewById(R.id.tutorial_guide_button);
        if (button != null) {
            button.setOnClickListener(new DispatchClickListener(this, 8));
        }
    }

    /** The button was tapped. */
    public void action() {
        if (clickAction != null) {
            clickAction.invoke();
        }
    }
}
