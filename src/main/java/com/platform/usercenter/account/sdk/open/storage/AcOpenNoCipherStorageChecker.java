/*
 * Returns the database key, creating and storing it on first use, and updates how it is kept in
 * the app's preferences. The stored string is unwrapped according to its stored version. A new
 * random key is made when none can be recovered, and the key is rewritten whenever the stored
 * version differs from SUB_VERSION. The method is synchronized so that two callers cannot each
 * create a different key.
 */
package com.platform.usercenter.account.sdk.open.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.platform.usercenter.account.sdk.open.security.DataSafe;
import com.platform.usercenter.account.sdk.open.utils.AcOpenSubVersionUtils;
import com.platform.usercenter.account.sdk.open.utils.KeyStoreUtil;
import com.platform.usercenter.common.util.AcLogUtil;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

/**
 * The key of the account database. It is made once at random and kept in the app's preferences,
 * wrapped with a key of the Android key store where the device has one (encrypt version
 * {@link AcOpenSubVersionUtils#TYPE_BUILD_VERSION_ABOVE_M}); where it has none the key is kept as it
 * is (encrypt version 0).
 */
public final class AcOpenNoCipherStorageChecker {
    private static final String TAG = "AcOpenNoCipherStorageChecker";
    private static final String PREFS = "ac_open_storage";
    private static final String KEY_DB_KEY = "db_key";
    private static final String KEY_ENCRYPT_VERSION = "db_key_encrypt_version";
    private static final String KEY_ALIAS = "ac_open_db_key";

    private AcOpenNoCipherStorageChecker() {
    }

    public static synchronized String getDBKeyAndUpdateEncryptVersion(Context context) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String stored = prefs.getString(KEY_DB_KEY, null);
        int version = prefs.getInt(KEY_ENCRYPT_VERSION, 0);
        String key = null;
        if (!TextUtils.isEmpty(stored)) {
            // Version 0 means the stored string is the key itself. Any other version is unwrapped
            // through the key store, and a failed unwrap gives null.
            key = version == 0 ? stored : new KeyStoreDataSafe().decrypt(stored, version);
        }
        // When nothing is stored, or the unwrap failed, a new 32-byte random key is made and
        // Base64-encoded without line breaks. Any key kept before is not returned.
        if (TextUtils.isEmpty(key)) {
            byte[] bytes = new byte[32];
            new SecureRandom().nextBytes(bytes);
            key = Base64.encodeToString(bytes, Base64.NO_WRAP);
            // Marking the new key as version 0 makes it differ from a nonzero SUB_VERSION, so the
            // key is stored below.
            version = 0;
        }
        if (version != AcOpenSubVersionUtils.SUB_VERSION) {
            // store the key wrapped by the key store where that works, else as it is
            DataSafe safe = new KeyStoreDataSafe();
            String wrapped = safe.encrypt(key, AcOpenSubVersionUtils.SUB_VERSION);
            if (wrapped != null) {
                prefs.edit().putString(KEY_DB_KEY, wrapped).putInt(KEY_ENCRYPT_VERSION, AcOpenSubVersionUtils.SUB_VERSION).apply();
            } else {
                // When wrapping fails, the key is stored as it is with version 0, so the next call
                // tries wrapping again.
                prefs.edit().putString(KEY_DB_KEY, key).putInt(KEY_ENCRYPT_VERSION, 0).apply();
            }
        }
        return key;
    }

    /** AES/CBC with a key of the Android key store; the IV goes before the cipher text. */
    private static final class KeyStoreDataSafe implements DataSafe {
        private static final String TRANSFORMATION = "AES/CBC/PKCS7Padding";

        @Override
        public int getSubVersion() {
            return AcOpenSubVersionUtils.SUB_VERSION;
        }

        @Override
        public String encrypt(String input) {
            try {
                SecretKey secretKey = KeyStoreUtil.INSTANCE.getKeyFromKeyStore(KEY_ALIAS);
                Cipher cipher = Cipher.getInstance(TRANSFORMATION);
                cipher.init(Cipher.ENCRYPT_MODE, secretKey);
                // With no IV given, the cipher picks a random one. It is placed before the output
                // so that decrypt can read it back.
                byte[] iv = cipher.getIV();
                byte[] body = cipher.doFinal(input.getBytes(StandardCharsets.UTF_8));
                byte[] out = new byte[iv.length + body.length];
                System.arraycopy(iv, 0, out, 0, iv.length);
                System.arraycopy(body, 0, out, iv.length, body.length);
                return Base64.encodeToString(out, Base64.NO_WRAP);
            } catch (Exception e) {
                AcLogUtil.w(TAG, "key store not usable: " + e);
                return null;
            }
        }

        @Override
        public String decrypt(String input) {
            try {
                byte[] data = Base64.decode(input, Base64.NO_WRAP);
                SecretKey secretKey = KeyStoreUtil.INSTANCE.getKeyFromKeyStore(KEY_ALIAS);
                Cipher cipher = Cipher.getInstance(TRANSFORMATION);
                // The first 16 bytes, the AES block size, are the IV; the rest is the cipher text.
                cipher.init(Cipher.DECRYPT_MODE, secretKey, new IvParameterSpec(data, 0, 16));
                return new String(cipher.doFinal(data, 16, data.length - 16), StandardCharsets.UTF_8);
            } catch (Exception e) {
                AcLogUtil.e(TAG, "the database key cannot be unwrapped: " + e);
                return null;
            }
        }
    }
}
