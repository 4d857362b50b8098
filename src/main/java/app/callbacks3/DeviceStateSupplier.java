/*
 * Produces, on each get call, a value freshly looked up for one key, with switchCase picking the
 * source. The sources are the ear status, a paired flag, a stored zen-mode string, an
 * update-reminder flag, the earphone record, or a downloaded model file.
 */
package app.callbacks3;

import bluetooth.BluetoothDeviceRepository;
import app.download.DownloadRepository;
import app.melody.PrivacyPreferences;
import update.AppUpdateRepository;

import android.text.TextUtils;

import com.oplus.melody.common.util.FileCopyUtils;
import com.oplus.melody.model.repository.earphone.EarStatusDTO;
import com.oplus.melody.model.repository.earphone.EarphoneDTO;
import com.oplus.melody.model.repository.earphone.EarphoneRepository2;
import com.oplus.melody.model.repository.zenmode.ZenModeRepositoryServerImpl;

import java.io.File;
import java.util.function.Supplier;

public final class DeviceStateSupplier implements Supplier {
    public final int switchCase;
    public final String key;

    public DeviceStateSupplier(String key, int switchCase) {
        this.switchCase = switchCase;
        this.key = key;
    }

    @Override
    public final Object get() {
        EarStatusDTO earStatus = null;
        String key = this.key;
        // Any switchCase outside 0 to 4 falls through to the model-file branch.
        switch (this.switchCase) {
            case 0:
                EarphoneDTO earphone = EarphoneRepository2.getInstance().findEarphone(key);
                // Returns null when no earphone is found for the key.
                return earphone != null ? earphone.getEarStatus() : earStatus;
            case 1:
                BluetoothDeviceRepository repository = BluetoothDeviceRepository.Provider.getInstance();
                // A missing repository yields false rather than an exception, and the result is
                // boxed to Boolean.
                return repository != null && repository.isPaired(key);
            case 2:
                String activeKey = ZenModeRepositoryServerImpl.buildKey("active", key);
                // The value is stored under a key built from "active" and the supplied key, and is
                // null when nothing was stored.
                return PrivacyPreferences.getPreferences("melody-model-zen2").getString(activeKey, null);
            case 3:
                return AppUpdateRepository.InstanceHolder.getInstance().shouldRemind(key);
            case 4:
                return EarphoneRepository2.getInstance().findEarphone(key);
            default:
                File file = DownloadRepository.getModelFile(key);
                String digest = PrivacyPreferences.getPreferences("melody-model-download").getString(key, null);
                // drop the cached file when it no longer matches the stored digest
                if (digest != null && !TextUtils.equals(digest, FileCopyUtils.computeDigest(file))) {
                    FileCopyUtils.deleteFile(file);
                }
                // The File is returned even after it has been deleted, so it may point to a file
                // that no longer exists.
                return file;
        }
    }
}
