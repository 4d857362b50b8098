package com.oplus.melody.ui.component.tutorialguide;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import app.earphone.BaseErrorActivity;
import app.tutorial.TutorialGuideFunctionsFragment;

import com.oplus.melody.R;

/**
 * Hosts the list of feature tutorials of one earphone. The fragment sets state 3 (error page)
 * when no tutorial fits the earphone and 1 otherwise; a retry shows the list again.
 */
public class TutorialGuideFunctionsActivity extends BaseErrorActivity {
    private static final String FRAGMENT_TAG = "TutorialGuideFunctionsFragment";
    /** The view model the functions fragment shares through this activity. */
    public TutorialGuideFunctionsViewModel mViewModel;

    @Override
    public int getLayoutResId() {
        return R.layout.melody_ui_activity_error_host;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        mViewModel = new ViewModelProvider(this).get(TutorialGuideFunctionsViewModel.class);
        if (getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG) == null) {
            showFunctions();
        }
    }

    @Override
    public void onRetry() {
        showFunctions();
    }

    private void showFunctions() {
        FragmentManager manager = getSupportFragmentManager();
        Fragment fragment = manager.getFragmentFactory().instantiate(getClassLoader(), TutorialGuideFunctionsFragment.class.getName());
        fragment.setArguments(getIntent().getExtras());
        manager.beginTransaction().replace(R.id.melody_ui_fragment_container, fragment, FRAGMENT_TAG).commitAllowingStateLoss();
    }
}
