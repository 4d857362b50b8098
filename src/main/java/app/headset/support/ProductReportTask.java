/*
 * Reports a mode selection for the fragment's current device. It looks up the earphone by
 * fragment.address and derives a value from index and the device name. It then passes the product
 * id, the address, rank plus one, the mode's name, a device description and that value to
 * AppTrackHelper.reportModeSelect. Nothing is reported when the fragment has no viewModel or the
 * repository has no earphone for the address.
 */
package app.headset.support;

import app.earbuds.AppTrackHelper;
import com.oplus.melody.model.repository.earphone.EarphoneDTO;
import com.oplus.melody.model.repository.earphone.EarphoneRepository2;
import com.oplus.melody.model.repository.earphone.EarphoneUtils;

public final class ProductReportTask implements Runnable {
    public final GattConnection fragment;
    public final int index;
    public final int mode;
    public final int rank;

    /**
     * The arguments come in the order index, rank, mode, which differs from the field order.
     * Swapping the last two ints still compiles.
     */
    public ProductReportTask(GattConnection fragment, int index, int rank, int mode) {
        this.fragment = fragment;
        this.index = index;
        this.rank = rank;
        this.mode = mode;
    }

    @Override // java.lang.Runnable
    public final void run() {
        GattConnection fragment = this.fragment;
        if (fragment.viewModel != null) {
            String address = fragment.address;
            EarphoneDTO earphone = EarphoneRepository2.getInstance().getEarphone(address);
            if (earphone != null) {
                String name = earphone.getName();
                int value = EarphoneUtils.resolveIndex(this.index, name);
                String productId = earphone.getProductId();
                String reportAddress = fragment.address;
                String deviceInfo = EarphoneUtils.describeDevice(earphone);
                // Rank is shifted by one before reporting, so rank 0 is sent as 1.
                AppTrackHelper.reportModeSelect(productId, reportAddress, rank + 1, fragment.getModeName(mode), deviceInfo, String.valueOf(value));
            }
        }
    }
}
