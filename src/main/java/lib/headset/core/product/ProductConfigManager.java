package lib.headset.core.product;

import startup.ProductConfigCallback;
import startup.HandlerUtils;

import com.heytap.headset.libraries.bean.WhiteListInfo;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The product configs (whitelist entries) by product id (an entry's id is the product id in hex,
 * e.g. "0413" or "0x0413"). A request answers on the main thread with the entry of the product, or
 * null when the product is not in the whitelist held.
 */
public final class ProductConfigManager {

    public static final class Holder {
        public static final ProductConfigManager INSTANCE = new ProductConfigManager();
    }

    private final Map<Integer, WhiteListInfo.WhiteListBean> configs = new ConcurrentHashMap<>();

    public void update(WhiteListInfo whiteListInfo) {
        List<WhiteListInfo.WhiteListBean> beans = whiteListInfo == null ? null : whiteListInfo.mWhiteListBeanList;
        if (beans == null) {
            return;
        }
        for (WhiteListInfo.WhiteListBean bean : beans) {
            int productId = productIdOf(bean);
            // An entry without a readable product id can't be matched to a device.
            if (productId != 0) {
                configs.put(productId, bean);
            }
        }
    }

    /** The product id of an entry (its id in hex), or 0 when it has none that reads. */
    public static int productIdOf(WhiteListInfo.WhiteListBean bean) {
        if (bean == null || bean.mId == null) {
            return 0;
        }
        String id = bean.mId.trim();
        if (id.startsWith("0x") || id.startsWith("0X")) {
            id = id.substring(2);
        }
        try {
            return Integer.parseInt(id, 16);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The entry whose product name is the device's Bluetooth name, or null. */
    public WhiteListInfo.WhiteListBean findByName(String name) {
        if (name == null) {
            return null;
        }
        for (WhiteListInfo.WhiteListBean bean : configs.values()) {
            if (name.trim().equalsIgnoreCase(bean.mName == null ? null : bean.mName.trim())) {
                return bean;
            }
        }
        return null;
    }

    /** Every entry held, for the list of supported devices. */
    public java.util.List<WhiteListInfo.WhiteListBean> getAll() {
        return new java.util.ArrayList<>(configs.values());
    }

    public WhiteListInfo.WhiteListBean get(int productId) {
        return configs.get(productId);
    }

    public void request(int productId, ProductConfigCallback callback) {
        WhiteListInfo.WhiteListBean config = configs.get(productId);
        HandlerUtils.getMainHandler().post(() -> callback.onResult(config));
    }
}
