/*
 * Deletes every carousel dress stored for one product and color through the repository's DAO. It
 * then logs the number of rows removed and returns that count as the supplier's result.
 */
package carousel;

import app.util.convert.BundleHelper;

import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.db.CarouselDressDao;

import java.util.function.Supplier;

public final class CarouselDeleteAllSupplier implements Supplier {
    public final int colorId;
    public final CarouselDressRepositoryImpl owner;
    public final String productId;

    /**
     * Only captures the repository and the product/color key; the DAO is not touched until get()
     * runs.
     */
    public CarouselDeleteAllSupplier(CarouselDressRepositoryImpl carouselDressRepositoryImpl, String productId, int colorId) {
        this.owner = carouselDressRepositoryImpl;
        this.productId = productId;
        this.colorId = colorId;
    }

    @Override
    public final Object get() {
        int deletedCount;
        CarouselDressDao carouselDressDao = this.owner.dressDao;
        String productId = this.productId;
        int colorId = this.colorId;
        // Without a DAO nothing is deleted, and the result is 0 rather than an error.
        if (carouselDressDao != null) {
            deletedCount = carouselDressDao.deleteAll(colorId, productId);
        } else {
            deletedCount = 0;
        }
        LogUtil.d("CarouselDressRepositoryServerImpl", BundleHelper.concatMixed(colorId, "deleteAllCarouselDress productId:", productId, " colorId:", " result:").append(deletedCount).toString());
        return deletedCount;
    }
}
