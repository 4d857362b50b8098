package com.oplus.melody.ui.component.multidevicesconnnect;

import androidx.lifecycle.ViewModel;
import com.oplus.melody.model.repository.earphone.EarphoneDTO;
import com.oplus.melody.model.repository.earphone.EarphoneRepository2;

/** The multi-device connection page's state: the earphone whose connections it shows. */
public class MultiDevicesConnectViewModel extends ViewModel {
    public String macAddress;
    public String productId;

    public EarphoneDTO getEarphone(String address) {
        return EarphoneRepository2.getInstance().findEarphone(address);
    }
}
