package com.oplus.melody.ui.component.tutorialguide;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import app.async.ThreadUtils;
import app.channelswitch.SwitchCallback;
import app.dispatch2.LambdaDispatcher;
import app.download.DownloadRepository;
import app.earphone.BaseErrorActivity;

import com.oplus.melody.R;
import com.oplus.melody.common.util.ByteUtils;
import com.oplus.melody.common.util.IntentUtils;

import java.util.concurrent.CompletableFuture;

/**
 * Hosts the list of feature tutorials of one earphone. It downloads the tutorials' texts and
 * pictures first (the product's resource), reads them into the view model (SwitchCallback 19) and
 * then shows the list (LambdaDispatcher 8), which fills its rows from them. The list sets state 3
 * (error page) when no tutorial fits the earphone and 1 otherwise; a retry downloads again.
 */
public class TutorialGuideFunctionsActivity extends BaseErrorActivity {
    /**
     * The product's detail resource (index 4, which ZendeDexActivity reads too): it holds the
     * tutorials' texts and pictures.
     */
    private static final int RESOURCE_INDEX = 4;
    /** The view model the functions fragment shares through this activity. */
    public TutorialGuideFunctionsViewModel mViewModel;
    public CompletableFuture<?> resourceFuture;

    @Override
    public int getLayoutResId() {
        return R.layout.melody_ui_activity_error_host;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        mViewModel = new ViewModelProvider(this).get(TutorialGuideFunctionsViewModel.class);
        fetchResource();
    }

    @Override
    public void onRetry() {
        fetchResource();
    }

    /** Starts one download at a time; the list opens when it ends, with or without resources. */
    private void fetchResource() {
        if (resourceFuture != null && !resourceFuture.isDone()) {
            return;
        }
        setState(2);
        String productId = IntentUtils.getStringExtra(getIntent(), "product_id");
        int colorId = ByteUtils.parseInt(-1, IntentUtils.getStringExtra(getIntent(), "product_color"));
        SwitchCallback parser = new SwitchCallback(this, 19);
        LambdaDispatcher showList = new LambdaDispatcher((Object) this, 8);
        resourceFuture = DownloadRepository.getInstance().downloadResource(colorId, RESOURCE_INDEX, productId)
                .thenApply(parser::invoke)
                .whenCompleteAsync(showList::invoke, ThreadUtils.ThreadHolder.mainExecutor);
    }
}
