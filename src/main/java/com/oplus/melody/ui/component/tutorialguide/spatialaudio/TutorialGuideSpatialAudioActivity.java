package com.oplus.melody.ui.component.tutorialguide.spatialaudio;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import app.async.ThreadUtils;
import app.channelswitch.SwitchCallback;
import app.earphone.BaseErrorActivity;
import app.melody.DispatchFunction;
import app.tutorial.FeatureContent;
import app.zendedex.ZendeDexContentFragment;

import com.oplus.melody.R;
import com.oplus.melody.common.util.JsonUtils;

import java.io.File;
import java.util.concurrent.CompletableFuture;

/**
 * The spatial audio tutorial (route /ui/tutorial_guide/spatial_audio). The spatial resource set is
 * read from the tutorial's resource directory (the root path of "resZipConfig"): SwitchCallback 26
 * parses it off the main thread and hands it to showContent, which shows the spatial audio page
 * with the set; a failed fetch (DispatchFunction 9) shows the error page with a retry.
 */
public class TutorialGuideSpatialAudioActivity extends BaseErrorActivity {
    public final String mFragmentTag = "ZendeDexContentFragment";
    public CompletableFuture<?> resourceFuture;

    @Override
    public int getLayoutResId() {
        return R.layout.melody_ui_activity_error_host;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        fetchResource();
    }

    @Override
    public void onRetry() {
        fetchResource();
    }

    /** Starts one parse at a time; the tutorial's resource directory holds the spatial config. */
    public void fetchResource() {
        if (resourceFuture != null && !resourceFuture.isDone()) {
            return;
        }
        setState(2);
        FeatureContent content = JsonUtils.fromJson(FeatureContent.class, getIntent().getStringExtra("resZipConfig"));
        String rootPath = content != null ? content.getRootPath() : null;
        File dir = TextUtils.isEmpty(rootPath) ? null : new File(rootPath);
        SwitchCallback parser = new SwitchCallback(this, 26);
        resourceFuture = CompletableFuture.supplyAsync(() -> parser.invoke(dir), ThreadUtils.ThreadHolder.serialToken)
                .exceptionally(new DispatchFunction(this, 9));
    }

    /** Shows the spatial audio page with the parsed set (the fragment reads it as JSON). */
    public void showContent(Object resourceSet) {
        setState(1);
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(mFragmentTag);
        if (fragment == null) {
            fragment = getSupportFragmentManager().getFragmentFactory().instantiate(getClassLoader(), ZendeDexContentFragment.class.getName());
        }
        Bundle extras = getIntent().getExtras() != null ? new Bundle(getIntent().getExtras()) : new Bundle();
        extras.putString("resZipConfig", resourceSet != null ? JsonUtils.toJson(resourceSet) : null);
        fragment.setArguments(extras);
        getSupportFragmentManager().beginTransaction().replace(R.id.melody_ui_fragment_container, fragment, mFragmentTag).commit();
    }

    /** The error page, with a retry. */
    public void showError() {
        setState(3);
    }
}
