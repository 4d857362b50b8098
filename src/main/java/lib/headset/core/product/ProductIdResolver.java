package lib.headset.core.product;

import core.headset.sdk.device.data.model.DeviceInfo;
import core.headset.sdk.manager.DeviceRepository;

/**
 * The product id of a headset by its address: the whitelist entry whose product name is the
 * headset's Bluetooth name gives it. 0 when the headset or its product is not known.
 */
public final class ProductIdResolver {

    private static final ProductIdResolver INSTANCE = new ProductIdResolver();

    public static ProductIdResolver getInstance() {
        return INSTANCE;
    }

    /** Gives a headset whose product is not known yet the product of its name. */
    public void resolve(DeviceInfo device) {
        if (device != null && device.getProductId() == 0) {
            device.setProductId(getProductId(device.getAddress()));
        }
    }

    public int getProductId(String address) {
        DeviceInfo device = DeviceRepository.getInstance().findByAddress(address);
        if (device == null) {
            return 0;
        }
        return ProductConfigManager.productIdOf(ProductConfigManager.Holder.INSTANCE.findByName(device.getName()));
    }
}
