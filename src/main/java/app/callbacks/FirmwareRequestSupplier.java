/*
 * Each get call sends a new asynchronous firmware-info request built from the stored device and
 * language fields.
 */
package app.callbacks;

import app.hearing.ResultMapper;

import com.oplus.melody.model.net.NetworkDownloader;

import androidx.core.util.Supplier;

import java.util.concurrent.CompletableFuture;
import java.util.function.BiConsumer;
import java.util.function.Function;

public final class FirmwareRequestSupplier implements Supplier {
    public final String productId;
    public final String deviceMac;
    public final String region;
    public final String model;
    public final String firmwareVersion;
    public final String language;
    public final String tag;

    public FirmwareRequestSupplier(String productId, String deviceMac, String region, String model, String firmwareVersion, String language, String tag) {
        this.productId = productId;
        this.deviceMac = deviceMac;
        this.region = region;
        this.model = model;
        this.firmwareVersion = firmwareVersion;
        this.language = language;
        this.tag = tag;
    }

    @Override
    public final Object get() {
        // Nothing is cached here, so every call reaches the network layer again.
        NetworkDownloader manager = NetworkDownloader.getInstance();
        String firmwareVersion = this.firmwareVersion;
        String language = this.language;
        String productId = this.productId;
        String deviceMac = this.deviceMac;
        CompletableFuture future = manager.requestFirmwareInfo(productId, deviceMac, this.region, this.model, firmwareVersion, language);

        // The tag goes into ResultCallback's deviceMac slot and is logged there, while productId
        // and deviceMac become first and second.
        return future.thenApply((Function) new ResultMapper(manager, 23)).whenComplete((BiConsumer) new ResultCallback(this.tag, productId, deviceMac));
    }
}
