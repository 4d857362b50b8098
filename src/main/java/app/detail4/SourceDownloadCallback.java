/*
 * Completion callback for a product resource download, carrying the product id, colour id and
 * start time for its log line. Kind 0 labels the result as the main source and other kinds as the
 * default source; both publish it to the view model's sourceData.
 */
package app.detail4;

import app.resource.ProductResource;

import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.ui.component.detail.DetailMainViewModel;

import java.util.function.BiConsumer;

public final class SourceDownloadCallback implements BiConsumer<ProductResource, Throwable> {
    
    public final int kind;
    public final int colorId;
    public final DetailMainViewModel viewModel;
    /**
     * Elapsed time is logged as now minus this value, so it must come from
     * System.currentTimeMillis: 1000 at start and 1350 at completion logs 350.
     */
    public final long startTime;
    public final String productId;
    
    public SourceDownloadCallback(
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
        // The error argument is not read; each branch publishes productResource as received,
        // including null.
        switch (kind) {
            case 0:
                LogUtil.debug(
                        "DetailMainViewModel",
                        "requestAllSource.downloadSource ok, productId: " + 
                        this.productId + 
                        ", colorId: " + 
                        this.colorId + 
                        ", time: " + 
                        (System.currentTimeMillis() - this.startTime) + 
                        ", source: " + 
                        productResource);
                this.viewModel.sourceData.updateValue(productResource);
                break;
            default:
                LogUtil.debug(
                        "DetailMainViewModel",
                        "requestAllSource.downloadDefaultSource ok, productId: " + 
                        this.productId + 
                        ", colorId: " + 
                        this.colorId + 
                        ", time: " + 
                        (System.currentTimeMillis() - this.startTime) + 
                        ", defaultSource: " + 
                        productResource);
                this.viewModel.sourceData.updateValue(productResource);
                break;
        }
    }
}
