package com.oplus.melody.ui.component.detail.zendedex;

import android.content.Intent;
import android.os.Bundle;

import com.oplus.melody.R;
import com.oplus.melody.common.util.ByteUtils;
import com.oplus.melody.common.util.IntentUtils;
import com.oplus.melody.model.repository.zenmode.ResultConverterFunction;

import java.util.concurrent.CompletableFuture;

import app.async.ThreadUtils;
import app.download.DownloadRepository;
import app.earphone.BaseErrorActivity;
import app.ui.multiconnection.DispatchingConsumer;

/**
 * The spatial audio screen (route "/ui/spatial_audio"): fetches the product's resource, reads the
 * spatial media from it (ResultConverterFunction 23) and shows ZendeDexContentFragment with it
 * (DispatchingConsumer 17), in the error host's fragment container.
 */
public class ZendeDexActivity extends BaseErrorActivity {
    /** The resource index of the product's detail resource, which the detail page downloads too. */
    private static final int RESOURCE_INDEX = 4;
    public CompletableFuture<?> resourceFuture;

    @Override
    public int getLayoutResId() {
        return R.layout.melody_ui_activity_error_host;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        fetchResource(getIntent());
    }

    @Override
    public final void onRetry() {
        fetchResource(getIntent());
    }

    /** Starts one fetch at a time; the content fragment opens when it ends, with or without media. */
    public final void fetchResource(Intent intent) {
        if (resourceFuture != null && !resourceFuture.isDone()) {
            return;
        }
        String productId = IntentUtils.getStringExtra(intent, "product_id");
        int colorId = ByteUtils.parseInt(-1, IntentUtils.getStringExtra(intent, "product_color"));
        resourceFuture = DownloadRepository.getInstance().downloadResource(colorId, RESOURCE_INDEX, productId)
                .thenApply(new ResultConverterFunction(23))
                .whenCompleteAsync(new DispatchingConsumer(this, 17), ThreadUtils.ThreadHolder.mainExecutor);
    }
}
