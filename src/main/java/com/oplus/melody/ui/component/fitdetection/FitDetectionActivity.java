/*
 * Shows the fit detection panel. onCreate builds the panel fragment, gives it the launching
 * intent's extras as arguments, and shows it as the main panel of a bottom sheet dialog. It then
 * sets the fragment's dismiss listener to a callback bound to this activity.
 */
package com.oplus.melody.ui.component.fitdetection;

import app.activity.ActivityCallback;
import app.callbacks3.FitDetectionFragment;
import app.earphone.BaseActivity;

import android.os.Bundle;

import com.garberex.appcompat.panel.COUIBottomSheetDialogFragment;

public class FitDetectionActivity extends BaseActivity {
    public static final int DEFAULT_FLAG = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FitDetectionFragment fitDetectionFragment = new FitDetectionFragment();
        // If the intent carried no extras, getExtras returns null and the fragment gets null
        // arguments.
        fitDetectionFragment.setArguments(getIntent().getExtras());
        COUIBottomSheetDialogFragment dialogFragment = new COUIBottomSheetDialogFragment();
        dialogFragment.setMainPanelFragment(fitDetectionFragment);
        dialogFragment.show(getSupportFragmentManager(), "dialog_fragment_tag");
        // Links the panel fragment back to this activity
        fitDetectionFragment.dismissListener = new ActivityCallback(this, 1);
    }
}
