package b.d.b.g.c;

import b.d.b.a.ProductConfigCallback;
import b.d.b.g.d.b.HandlerUtils;

import com.heytap.headset.libraries.bean.WhiteListInfo;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The product configs (whitelist entries) by product id. A request answers on the main thread with
 * the entry of the product, or null when the product is not in the whitelist held.
 */
public final class ProductConfigManager {

    public static final class Holder {
        public static final ProductConfigManager INSTANCE = new ProductConfigManager();
    }

    private final Map<String, WhiteListInfo.WhiteListBean> configs = new ConcurrentHashMap<>();

    public void update(WhiteListInfo whiteListInfo) {
        List<WhiteListInfo.WhiteListBean> beans = whiteListInfo == null ? null : whiteListInfo.mWhiteListBeanList;
        if (beans == null) {
            return;
        }
        for (WhiteListInfo.WhiteListBean bean : beans) {
            if (bean != null && bean.mId != null) {
                configs.put(bean.mId, bean);
            }
        }
    }

    public void request(String productId, ProductConfigCallback callback) {
        WhiteListInfo.WhiteListBean config = productId == null ? null : configs.get(productId);
        HandlerUtils.getMainHandler().post(() -> callback.onResult(config));
    }
}
