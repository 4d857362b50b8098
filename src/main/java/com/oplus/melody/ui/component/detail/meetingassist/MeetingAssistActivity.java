package com.oplus.melody.ui.component.detail.meetingassist;

import android.os.Bundle;

import app.about.CallbackConsumer;
import app.async.ThreadUtils;
import app.dispatch2.LambdaDispatcher;
import app.download.DownloadRepository;
import app.earphone.BaseErrorActivity;

import com.oplus.melody.R;

import java.util.concurrent.CompletableFuture;

/**
 * Hosts the meeting assistant page. Its pictures come in the meeting resource package (index 12,
 * the one the meeting microphone controller loads); once the package is there LambdaDispatcher 14
 * shows MeetingAssistFragment (load state 1), else the error page with a retry (load state 3).
 */
public class MeetingAssistActivity extends BaseErrorActivity {
    public final String mFragmentTag = "MeetingAssistFragment";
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

    /** Starts one download at a time; the result is handled on the main thread. */
    public void fetchResource() {
        if (resourceFuture == null || resourceFuture.isDone()) {
            resourceFuture = DownloadRepository.getInstance().downloadResource(0, 12, "000000")
                    .whenCompleteAsync(new CallbackConsumer(new LambdaDispatcher((Object) this, 14), 17), ThreadUtils.ThreadHolder.mainExecutor);
        }
    }

    public void setLoadState(int state) {
        setState(state);
    }
}
