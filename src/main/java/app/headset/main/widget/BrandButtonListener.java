package app.headset.main.widget;

import com.heytap.headset.view.AllDeviceBtnTextView;

/**
 * Told when a brand button of the device list's filter is chosen.
 */
public interface BrandButtonListener {
    void onBrandSelected(AllDeviceBtnTextView button);
}
