/*
 * Base activity that downloads a resource package for the product named in its launch intent and
 * hands the result to subclasses. onCreate and onRetry both call fetchResource with the launching
 * intent; the download future completes on the main executor through ResultCallback, which calls
 * onResourceFetched on success.
 */
package app.detail;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import app.async.ThreadUtils;
import app.download.DownloadRepository;
import app.earphone.BaseErrorActivity;

import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.zenmode.ZenModeInfo;
import com.oplus.melody.model.repository.zenmode.ZenModeRepository;
import com.oplus.melody.model.repository.zenmode.ZenModeResultFunction;

import fragment.callbacks.ReportLogger;

import java.util.concurrent.CompletableFuture;

public abstract class FetchResourceActivity extends BaseErrorActivity {
    public static final int DEFAULT_VALUE = 0;

    /**
     * Holds the in-flight download, so a further fetch is ignored until this one is done.
     */
    public CompletableFuture<ZenModeInfo> resourceFuture;

    @Override
    public final void onRetry() {
        fetchResource(getIntent());
    }

    public final void fetchResource(Intent intent) {
        CompletableFuture<ZenModeInfo> completableFuture = this.resourceFuture;
        if (completableFuture == null || completableFuture.isDone()) {
            String productId = intent.getStringExtra("product_id");
            String productColor = intent.getStringExtra("product_color");
            // The color extra must be non-empty and digits only; otherwise nothing is fetched and
            // only a verbose log is written.
            if (TextUtils.isEmpty(productColor) || !TextUtils.isDigitsOnly(productColor)) {
                LogUtil.v(this.TAG, ReportLogger.concat("fetchResource, color: ", productColor, " invalid"));
                return;
            }
            ZenModeRepository zenModeRepository = ZenModeRepository.getInstance();
            // A digit string beyond int range, such as 99999999999, makes parseInt throw
            // NumberFormatException.
            int i = Integer.parseInt(productColor);
            zenModeRepository.getClass();
            this.resourceFuture = DownloadRepository.getInstance().downloadResource(i, 5, productId).thenApplyAsync(new ZenModeResultFunction(0)).whenCompleteAsync(new ResultCallback(this, intent, productId, productColor, 0), ThreadUtils.ThreadHolder.mainExecutor);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        fetchResource(getIntent());
    }

    public abstract void onResourceFetched(Bundle bundle);
}
