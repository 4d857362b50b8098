package com.oplus.melody.model.db;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.google.crypto.tink.DeterministicAead;
import com.google.crypto.tink.KeyTemplates;
import com.google.crypto.tink.daead.DeterministicAeadConfig;
import com.google.crypto.tink.integration.android.AndroidKeysetManager;
import com.oplus.melody.common.util.AppContextHolder;
import com.oplus.melody.common.util.LogUtil;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

/**
 * Encrypts the Bluetooth addresses (and other identifying text) that the database stores. The
 * encryption is deterministic (AES-SIV), so one address always gives one stored value and the
 * database can still be queried by it. The key is kept in the app's preferences, wrapped by a key of
 * the Android keystore where there is one.
 */
public final class MacAddressCipher {
    private static final String TAG = "MacAddressCipher";
    private static final String KEYSET_NAME = "melody_db_field_keyset";
    private static final String PREF_FILE = "melody_db_field_cipher";
    private static final String MASTER_KEY_URI = "android-keystore://melody_db_field_master_key";
    private static final byte[] NO_ASSOCIATED_DATA = new byte[0];

    private static volatile DeterministicAead cipher;

    private MacAddressCipher() {
    }

    private static DeterministicAead cipher() throws GeneralSecurityException {
        DeterministicAead result = cipher;
        if (result == null) {
            synchronized (MacAddressCipher.class) {
                result = cipher;
                if (result == null) {
                    DeterministicAeadConfig.register();
                    Context context = AppContextHolder.context;
                    AndroidKeysetManager manager;
                    try {
                        manager = new AndroidKeysetManager.Builder()
                                .withSharedPref(context, KEYSET_NAME, PREF_FILE)
                                .withKeyTemplate(KeyTemplates.get("AES256_SIV"))
                                .withMasterKeyUri(MASTER_KEY_URI)
                                .build();
                    } catch (GeneralSecurityException | java.io.IOException | RuntimeException e) {
                        // No usable keystore: the keyset is kept unwrapped in the app's own storage.
                        LogUtil.w(TAG, "keystore unavailable, keyset kept unwrapped: " + e);
                        try {
                            manager = new AndroidKeysetManager.Builder()
                                    .withSharedPref(context, KEYSET_NAME, PREF_FILE)
                                    .withKeyTemplate(KeyTemplates.get("AES256_SIV"))
                                    .build();
                        } catch (java.io.IOException ioException) {
                            throw new GeneralSecurityException(ioException);
                        }
                    }
                    result = manager.getKeysetHandle().getPrimitive(DeterministicAead.class);
                    cipher = result;
                }
            }
        }
        return result;
    }

    /** The stored form of a text: empty text stays as it is. */
    public static String encrypt(String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        try {
            byte[] encrypted = cipher().encryptDeterministically(text.getBytes(StandardCharsets.UTF_8), NO_ASSOCIATED_DATA);
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            LogUtil.e(TAG, "encrypt failed: " + e);
            return text;
        }
    }

    /**
     * The plain text of a stored value. A value that is already a plain Bluetooth address (stored
     * before addresses were encrypted) comes back as it is, as does one that does not decrypt.
     */
    public static String decrypt(String stored) {
        if (TextUtils.isEmpty(stored) || BluetoothAdapter.checkBluetoothAddress(stored)) {
            return stored;
        }
        try {
            byte[] plain = cipher().decryptDeterministically(Base64.decode(stored, Base64.NO_WRAP), NO_ASSOCIATED_DATA);
            return new String(plain, StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            LogUtil.w(TAG, "not an encrypted value: " + e);
            return stored;
        }
    }

    /** Reads a stored address back as plain text (see {@link #decrypt}). */
    public static String convert(String stored) {
        return decrypt(stored);
    }
}
