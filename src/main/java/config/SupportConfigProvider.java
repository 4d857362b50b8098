package config;

import android.content.Context;

import app.async.BluetoothHelper;
import app.melody.task.WhitelistRepository;

import com.oplus.melody.common.data.WhitelistConfigDTO;
import com.oplus.melody.common.util.AppContextHolder;
import com.oplus.melody.common.util.WhitelistUtils;
import com.oplus.melody.model.repository.earphone.EarphoneDTO;
import com.oplus.melody.model.repository.earphone.EarphoneRepository;

import java.util.List;

/**
 * The Bluetooth layer's view of the supported-device whitelist: all entries, or the entry of the
 * earphone at an address.
 */
public final class SupportConfigProvider {
    private static final SupportConfigProvider INSTANCE = new SupportConfigProvider();

    private SupportConfigProvider() {
    }

    public static SupportConfigProvider getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return AppContextHolder.context;
    }

    public List<WhitelistConfigDTO> getWhitelistConfigs() {
        return WhitelistRepository.getInstance().getWhitelist();
    }

    /**
     * The whitelist entry of the earphone at this address: of its record, or (not yet recorded, or
     * its status known before its record, as on its first connect) of the bonded device's name.
     */
    public WhitelistConfigDTO getWhitelistConfig(String address) {
        EarphoneDTO earphone = EarphoneRepository.getInstance().findEarphone(address);
        WhitelistConfigDTO config = earphone == null ? null : WhitelistRepository.getInstance().findConfig(earphone.getProductId(), earphone.getName());
        return config != null ? config : WhitelistUtils.findConfig(BluetoothHelper.getDefaultRemoteDevice(address), getWhitelistConfigs());
    }
}
