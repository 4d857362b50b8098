package app.callbacks;

import app.async.ErrorFactory;
import app.melody.PrivacyPreferences;

import com.oplus.melody.common.util.FileCopyUtils;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.firmware.FirmwareDTO;

import java.io.File;
import java.util.function.Function;

/**
 * Takes a freshly downloaded firmware file into the firmware store: checks its size, moves it to
 * its place and keeps its hash under its name, where FirmwareFileVerifier checks it before the
 * file is reused.
 */
public final class FirmwareFileHandler implements Function<File, File> {
    public final FirmwareRepository repository;
    public final long expectedSize;
    public final FirmwareDTO firmware;
    public final File target;
    public final String name;
    public final String serverHash;
    public final String address;

    public FirmwareFileHandler(FirmwareRepository repository, long expectedSize, FirmwareDTO firmware, File target, String name, String serverHash, String address) {
        this.repository = repository;
        this.expectedSize = expectedSize;
        this.firmware = firmware;
        this.target = target;
        this.name = name;
        this.serverHash = serverHash;
        this.address = address;
    }

    @Override
    public File apply(File downloaded) {
        // As in FirmwareFileVerifier, an expected size of zero or less skips the size check.
        if (this.expectedSize > 0 && this.expectedSize != downloaded.length()) {
            FileCopyUtils.delete(downloaded);
            throw ErrorFactory.create(0, "Firmware size mismatch " + downloaded.length() + " != " + this.expectedSize);
        }
        if (!FileCopyUtils.moveFile(downloaded, this.target)) {
            throw ErrorFactory.create(0, "Failed to download file " + this.target);
        }
        String hash = FileCopyUtils.computeHash(this.target);
        PrivacyPreferences.getPreferences("melody-model-firmware").edit().putString(this.name, hash).apply();
        LogUtil.info("FirmwareRepository", "firmware downloaded " + this.name + " for " + LogUtil.maskAddress(this.address));
        return this.target;
    }
}
