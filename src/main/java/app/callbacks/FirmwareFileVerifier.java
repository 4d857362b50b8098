/*
 * Re-checks a stored firmware file before use and returns it, or throws an ErrorFactory error. The
 * code is 404 when the file is missing, and 0 when its size, the stored hash or the computed hash
 * no longer agree. The stored hash is read from the melody-model-firmware preferences under
 * hashKey.
 */
package app.callbacks;

import android.text.TextUtils;

import app.async.ErrorFactory;
import app.melody.PrivacyPreferences;

import com.oplus.melody.common.util.FileCopyUtils;

import java.io.File;
import java.util.function.Supplier;

public final class FirmwareFileVerifier implements Supplier<File> {
    public final File file;
    public final long expectedSize;
    public final String hashKey;
    public final String serverHash;

    public FirmwareFileVerifier(long j, File file, String str, String str2) {
        this.file = file;
        this.expectedSize = j;
        this.hashKey = str;
        this.serverHash = str2;
    }

    @Override // java.util.function.Supplier
    public File get() {
        File file = this.file;
        if (!file.isFile()) {
            throw ErrorFactory.create(404, "Firmware not found");
        }
        long j = this.expectedSize;
        // A non-positive expectedSize skips the size check.
        if (j > 0 && j != file.length()) {
            throw ErrorFactory.create(0, "Firmware size changed");
        }
        String string = PrivacyPreferences.getPreferences("melody-model-firmware").getString(this.hashKey, null);
        // A null serverHash skips this comparison, which ignores case; the next check still
        // compares the stored hash exactly against the one computed from the file.
        if (this.serverHash != null && !this.serverHash.equalsIgnoreCase(string)) {
            throw ErrorFactory.create(0, "Firmware server hash changed");
        }
        if (!TextUtils.equals(string, FileCopyUtils.computeHash(file))) {
            throw ErrorFactory.create(0, "Firmware client hash changed");
        }
        return file;
    }
}
