package com.oplus.melody.ui.component.detail.sound.main;

import android.content.Intent;
import android.os.Bundle;

import app.async.ThreadUtils;
import app.dispatch4.ResourceCallback;
import app.earphone.BaseErrorActivity;
import app.ui.lambda.DispatchingCallback;

import com.oplus.melody.R;
import com.oplus.melody.common.util.ByteUtils;
import com.oplus.melody.common.util.IntentUtils;
import com.oplus.melody.model.repository.zenmode.ZenModeInfo;
import com.oplus.melody.model.repository.zenmode.ZenModeRepository;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;

/**
 * Host of the sound page (route /ui/sound, extras device_mac_info, product_id, product_color).
 * It loads the device's sound resource (ZenModeRepository), makes sure the default scene's
 * pictures are cached (DispatchingCallback 12), connects the player (ResourceCallback), and then
 * shows SoundMainFragment (MultiCompletionCallback 6) under fragmentTag. Load states are those of
 * BaseErrorActivity: 2 loading, 3 failed (retry loads again), 1 shown.
 */
public class SoundMainActivity extends BaseErrorActivity {
    public static final int DEFAULT_STATE = 0;
    public final String logTag = "SoundMainActivity";
    public final String mTag = logTag;
    public final String fragmentTag = "SoundMainFragment";
    /** The load in flight, or the last one; a new load starts only when this is null or done. */
    public CompletableFuture<?> pendingFuture;

    @Override
    public int getLayoutResId() {
        return R.layout.melody_ui_activity_error_host;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        showLoadState(2);
        load(getIntent());
    }

    @Override
    public void onRetry() {
        load(getIntent());
    }

    public final void load(Intent intent) {
        if (pendingFuture != null && !pendingFuture.isDone()) {
            return;
        }
        String address = IntentUtils.getStringExtra(intent, "device_mac_info");
        String productId = IntentUtils.getStringExtra(intent, "product_id");
        String productColor = IntentUtils.getStringExtra(intent, "product_color");
        ResourceCallback onLoaded = new ResourceCallback(this, productId, address);
        DispatchingCallback cacheScene = new DispatchingCallback(this, 12);
        pendingFuture = ZenModeRepository.getInstance()
                .fetchZenModeInfo(address, ByteUtils.parseInt(-1, productColor), productId, logTag)
                .thenCompose(info -> (CompletionStage<ZenModeInfo>) cacheScene.invoke(info))
                .whenCompleteAsync((info, error) -> onLoaded.invoke(info, error), ThreadUtils.ThreadHolder.mainExecutor);
    }

    /** 1 shown, 2 loading, 3 failed. */
    public void showLoadState(int state) {
        setState(state);
    }

    public void updateLoadState(int state) {
        setState(state);
    }
}
