/*
 * Checks a cached dress resource directory against hashes kept in the "melody-model-dress"
 * preferences. If both old keys, key and key2, are present, it first moves their values to key3
 * and key4 in one edit. It then deletes the directory when the resource file is not a directory,
 * when the stored key3 value differs from the expected resource hash, or when the stored key4
 * value differs from a fresh hash of the directory. It returns the directory path either way, so
 * the caller learns from the disk whether the cache survived.
 */
package app.download;

import android.content.SharedPreferences;
import android.text.TextUtils;

import app.melody.PrivacyPreferences;
import app.util.convert.MultiConverter;

import com.oplus.melody.common.util.FileCopyUtils;
import com.oplus.melody.common.util.LogUtil;

import java.io.File;
import java.util.function.Supplier;

public final class DressCacheMigrator implements Supplier {
    public final String key;
    public final String key2;
    public final String key3;
    public final String key4;
    public final File resourceFile;
    public final File resourceUrl;
    public final String resourceHash;

    @Override
    public final Object get() {

        SharedPreferences pref = PrivacyPreferences.getPreferences("melody-model-dress");
        String key = this.key;
        String key2 = this.key2;
        String key3 = this.key3;
        String key4 = this.key4;
        // The move runs only when both old keys exist. apply updates the in-memory preferences at
        // once, so the reads below already see the moved values.
        if (pref.contains(key) && pref.contains(key2)) {
                pref.edit().putString(key3, pref.getString(key, null))
                        .putString(key4, pref.getString(key2, null))
                        .remove(key).remove(key2).apply();
        }

        File file = this.resourceFile;
        File resourceDir = this.resourceUrl;
        String logTag = "DownloadRepository";
        // The hash of the directory is computed only when the first two checks pass, because ||
        // stops at the first true condition.
        if (!file.isDirectory() ||
                !TextUtils.equals(pref.getString(key3, null), this.resourceHash) ||
                !TextUtils.equals(pref.getString(key4, null), FileCopyUtils.computeFileHash(resourceDir))) {

            LogUtil.debug(logTag, "downloadDressResourceFile: delete " + key4);
            FileCopyUtils.deleteFile(resourceDir);
        } else {
            MultiConverter.logInfo("downloadDressResourceFile: cache ", key4, logTag);
        }
        // The same File is returned whether or not it was just deleted.
        return resourceDir;
    }

    /**
     * The expected hash comes before the directory argument, so the order is key, key2, key3,
     * key4, file, hash, directory.
     */
    public DressCacheMigrator(String key, String key2, String key3, String key4, File file, String str, File file2) {
        this.key = key;
        this.key2 = key2;
        this.key3 = key3;
        this.key4 = key4;
        this.resourceFile = file;
        this.resourceUrl = file2;

        this.resourceHash = str;
    }
}
