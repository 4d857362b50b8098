/*
 * Loads the zen mode data for the earphone named in the launching intent and watches whether that
 * earphone is connected. onCreate starts the connection watch and the first load, and onRetry from
 * the error base class repeats the load with the activity's intent. Only one fetch at a time is
 * tracked in pendingFuture, and its result reaches ZenModeLoadCallback on the main thread.
 */
package ui.zenmode.scene;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import app.async.LiveDataHelper;
import app.async.ThreadUtils;
import app.earphone.BaseErrorActivity;
import app.dispatch3.BluetoothEventDispatcher;

import com.oplus.melody.common.util.ByteUtils;
import com.oplus.melody.common.util.IntentUtils;
import com.oplus.melody.model.repository.earphone.EarphoneRepository;
import com.oplus.melody.model.repository.zenmode.ZenModeInfo;
import com.oplus.melody.model.repository.zenmode.ZenModeRepository;

import java.util.concurrent.CompletableFuture;

public abstract class ZenModeBaseActivity extends BaseErrorActivity {
    public static final int DEFAULT_CODE = 0;
    /**
     * The fetch in flight, or the last finished one; null before the first load.
     */
    public CompletableFuture<ZenModeInfo> pendingFuture;

    @Override
    public final void onRetry() {
        loadZenMode(getIntent());
    }

    public final void loadZenMode(final Intent intent) {
        CompletableFuture<ZenModeInfo> completableFuture = this.pendingFuture;
        // A new fetch starts only when none has begun or the previous one has finished, so
        // repeated retries during a load do not stack requests.
        if (completableFuture == null || completableFuture.isDone()) {
            String deviceMac = IntentUtils.getStringExtra(intent, "device_mac_info");
            String productId = IntentUtils.getStringExtra(intent, "product_id");
            String productColor = IntentUtils.getStringExtra(intent, "product_color");
            // The callback runs on the main executor, so it may touch views, and it receives the
            // same intent the values were read from.
            this.pendingFuture = ZenModeRepository.getInstance()
                    .fetchZenModeInfo(deviceMac, ByteUtils.parseInt(-1, productColor), productId, this.TAG)
                    .whenCompleteAsync(new ZenModeLoadCallback(this, intent, 0), ThreadUtils.ThreadHolder.mainExecutor);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Intent intent = getIntent();
        String deviceMac = IntentUtils.getStringExtra(intent, "device_mac_info");
        // Connection state 2 maps to true; a null state or any other value maps to false.
        LiveDataHelper.mirrorLiveData(LiveDataHelper.map(EarphoneRepository.getInstance().getEarphoneState(deviceMac), dto -> dto != null && dto.getConnectionState() == 2))
                .observe(this, new BluetoothEventDispatcher(this, 1));
        loadZenMode(intent);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        // The home arrow triggers back navigation, but the superclass result is still returned
        // rather than true.
        return super.onOptionsItemSelected(menuItem);
    }

    public abstract void setupContent(Bundle bundle);
}
