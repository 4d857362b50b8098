package com.oplus.melody.ui.component.detail.zenmode.scene;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.oplus.melody.R;

import ui.zenmode.scene.ZenModeBaseActivity;
import ui.zenmode.scene.ZenModeSceneFragment;

/**
 * Hosts the scenes of the zen mode (route "/ui/zen_mode/scene"): ZenModeBaseActivity loads the
 * zen mode info of the earphone, then setupContent shows the scene list with it.
 */
public class ZenModeSceneActivity extends ZenModeBaseActivity {
    private static final String FRAGMENT_TAG = "ZenModeSceneFragment";

    @Override
    public int getLayoutResId() {
        return R.layout.melody_ui_activity_error_host;
    }

    @Override
    public void setupContent(Bundle bundle) {
        FragmentManager manager = getSupportFragmentManager();
        Fragment fragment = manager.findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            fragment = manager.getFragmentFactory().instantiate(getClassLoader(), ZenModeSceneFragment.class.getName());
        }
        fragment.setArguments(bundle);
        manager.beginTransaction().replace(R.id.melody_ui_fragment_container, fragment, FRAGMENT_TAG).commitAllowingStateLoss();
    }
}
