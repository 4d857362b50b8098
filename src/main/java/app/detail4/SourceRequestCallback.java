/*
 * Two-stage completion callback for fetching a product resource. Kind 0 receives the main
 * request's result. Only when that result is null does it request the default source for the same
 * colour and product and attach a kind 1 instance to that future; kind 0 itself never updates
 * sourceData. Kind 1 logs success or failure and publishes whatever it received.
 */
package app.detail4;

import app.resource.ProductResource;
import app.resource.ResourceRepository;

import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.ui.component.detail.DetailMainViewModel;

import java.util.concurrent.CompletableFuture;
import java.util.function.BiConsumer;

public final class SourceRequestCallback implements BiConsumer<ProductResource, Throwable> {
    
    public final int kind;
    public final int colorId;
    public final DetailMainViewModel viewModel;
    public final long startTime;
    public final String productId;
    
    public SourceRequestCallback(
            DetailMainViewModel viewModel, 
            String productId, 
            int colorId, 
            long startTime, 
            int kind) {
        this.kind = kind;
        this.viewModel = viewModel;
        this.productId = productId;
        this.colorId = colorId;
        this.startTime = startTime;
    }
    
    @Override
    public final void accept(ProductResource productResource, Throwable th) {
        CompletableFuture<ProductResource> defaultSourceFuture;
        SourceRequestCallback defaultSourceCallback;
        
        switch (kind) {
            case 0:
                LogUtil.verbose(
                        "DetailMainViewModel",
                        "requestAllSource.whenComplete source: " + 
                        productResource + 
                        ", error: " + 
                        th);
                // A non-null resource stops here after the log line, with no update to sourceData.
                if (productResource == null) {
                    ResourceRepository resourceRepository = 
                            ResourceRepository.Companion.getInstance();
                    // downloadDefaultSource takes colorId first and productId second, the reverse
                    // of this class's constructor.
                    defaultSourceFuture = (CompletableFuture) resourceRepository.downloadDefaultSource(
                            this.colorId, 
                            this.productId);
                    // startTime is passed on unchanged, so the kind 1 log reports time since the
                    // first request, not since the fallback.
                    defaultSourceCallback = new SourceRequestCallback(
                            this.viewModel, 
                            this.productId, 
                            this.colorId, 
                            this.startTime, 
                            1);
                    defaultSourceFuture.whenComplete(defaultSourceCallback);
                }
                break;
            default:
                // Logs ok when th is null, otherwise the error text.
                LogUtil.debug(
                        "DetailMainViewModel",
                        "requestAllSource.downloadDefaultSource " + 
                        (th == null ? "ok" : "failed, error: " + th) + 
                        ", productId: " + 
                        this.productId + 
                        ", colorId: " + 
                        this.colorId + 
                        ", time: " + 
                        (System.currentTimeMillis() - this.startTime) + 
                        ", defaultSource: " + 
                        productResource);
                // Published even when th is non-null, so sourceData observers can receive null.
                this.viewModel.sourceData.updateValue(productResource);
                break;
        }
    }
}
