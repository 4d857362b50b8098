package picture;

import android.text.TextUtils;

import app.cardconfig.ProductCardConfig;
import app.download.DownloadRepository;
import app.melody.ZipConfigUtils;
import app.service.speech.ObservableValue;
import app.ui.attrs3.MelodyUiUtils;

import com.oplus.melody.common.util.AppContextHolder;
import com.oplus.melody.common.util.LogUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The cover (box) images of the products, by key "productId_colorId": imageUrls holds the known
 * ones; fetchCover takes a product's image from its control resource once.
 */
public final class DeviceKeyUtil {
    private static final String TAG = "DeviceKeyUtil";

    /** Image paths by product key, updated as covers arrive. */
    public final ObservableValue<Map<String, String>> imageUrls = new ObservableValue<>(new HashMap<>());
    private final Set<String> requested = ConcurrentHashMap.newKeySet();

    /** The shared cache. */
    public static final class ProductCoverCache {
        public static final DeviceKeyUtil INSTANCE = new DeviceKeyUtil();

        /** Fetches the cover of the product in the colour, once per key. */
        public static void fetchCover(int colorId, String productId) {
            INSTANCE.fetch(colorId, productId);
        }
    }

    /** The key of a product in a colour, e.g. "P1_3". */
    public static String buildKey(int colorId, String productId) {
        return productId + "_" + colorId;
    }

    public static String getKey(int colorId, String productId) {
        return buildKey(colorId, productId);
    }

    private void fetch(int colorId, String productId) {
        if (TextUtils.isEmpty(productId)) {
            return;
        }
        String key = buildKey(colorId, productId);
        if (!requested.add(key)) {
            return;
        }
        DownloadRepository.getInstance().downloadControl(colorId, productId).thenAccept(dir -> {
            ProductCardConfig config = ZipConfigUtils.parseConfig((File) dir, ProductCardConfig.class);
            File image = MelodyUiUtils.getResourceFile(AppContextHolder.context, config.getBoxImageRes(), config.getRootPath());
            if (image == null) {
                return;
            }
            synchronized (imageUrls) {
                Map<String, String> images = new HashMap<>(imageUrls.getValue() != null ? imageUrls.getValue() : new HashMap<>());
                images.put(key, image.getAbsolutePath());
                imageUrls.updateValue(images);
            }
        }).exceptionally(error -> {
            LogUtil.w(TAG, "fetchCover " + key + " failed: " + error);
            requested.remove(key);
            return null;
        });
    }
}
