/*
 * Copies the EarphoneDTO fields that discovery decisions need into a plain holder with read-only
 * accessors, so listeners work on a snapshot instead of the DTO. It keeps both a derived connected
 * flag and the raw connection state, which listeners compare against 1, 2 and 3.
 */
package discovery;

import com.oplus.melody.common.data.ObjectCopier;
import com.oplus.melody.model.repository.earphone.EarphoneDTO;
import com.oplus.melody.model.repository.earphone.EarphoneUtils;

public class DiscoveryDeviceInfo extends ObjectCopier {
    private String mAddress;
    private boolean mConnected;
    private String mDeviceName;
    private int mProductColor;
    private String mProductId;
    private int mSppConnectionState;
    private boolean mSupportBindAccount;

    public DiscoveryDeviceInfo(EarphoneDTO earphoneDTO) {
        // A null DTO leaves every field at its default: null strings, zero numbers and false
        // flags. Listeners that require a non-empty address then skip this info.
        if (earphoneDTO == null) {
            return;
        }
        this.mAddress = earphoneDTO.getMacAddress();
        this.mProductId = earphoneDTO.getProductId();
        this.mDeviceName = earphoneDTO.getName();
        this.mProductColor = earphoneDTO.getColorId();
        // mConnected comes from EarphoneUtils.isConnected, while mSppConnectionState keeps the raw
        // state, so the two can be checked separately.
        this.mConnected = EarphoneUtils.isConnected(earphoneDTO);
        this.mSppConnectionState = earphoneDTO.getConnectionState();
        this.mSupportBindAccount = earphoneDTO.getSupportBindAccount();
    }

    public String getAddress() {
        return this.mAddress;
    }

    public String getDeviceName() {
        return this.mDeviceName;
    }

    public int getProductColor() {
        return this.mProductColor;
    }

    public String getProductId() {
        return this.mProductId;
    }

    public int getSppConnectionState() {
        return this.mSppConnectionState;
    }

    public boolean isConnected() {
        return this.mConnected;
    }

    public boolean isSupportBindAccount() {
        return this.mSupportBindAccount;
    }
}
