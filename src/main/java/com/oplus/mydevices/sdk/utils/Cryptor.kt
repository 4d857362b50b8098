package com.oplus.mydevices.sdk.utils

import android.content.Context
import android.util.Base64
import com.oplus.mydevices.sdk.DeviceSdkContext
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.Mac
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Encrypts the stored device cards: AES-GCM under a key made from this install's random master key
 * (kept in the SDK's private preferences) and the given key name (the device id, or none).
 * Stored as "cipher|IV|iv", both parts Base64.
 */
object Cryptor {
    private const val PREFS = "mydevices_sdk_crypto"
    private const val MASTER = "master_key"

    class CipherPair(val cipher: String, val iv: String) {
        /** The stored form. */
        val text: String
            get() = "$cipher|IV|$iv"
    }

    @JvmStatic
    fun encrypt(plain: String, key: String?): CipherPair {
        val iv = ByteArray(12).also { SecureRandom().nextBytes(it) }
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.ENCRYPT_MODE, keyFor(key), GCMParameterSpec(128, iv))
        val out = cipher.doFinal(plain.toByteArray(Charsets.UTF_8))
        return CipherPair(Base64.encodeToString(out, Base64.NO_WRAP), Base64.encodeToString(iv, Base64.NO_WRAP))
    }

    /** Null when the text was not made under this key. */
    @JvmStatic
    fun decrypt(pair: CipherPair, key: String?): String? {
        return try {
            val cipher = Cipher.getInstance("AES/GCM/NoPadding")
            cipher.init(Cipher.DECRYPT_MODE, keyFor(key), GCMParameterSpec(128, Base64.decode(pair.iv, Base64.NO_WRAP)))
            String(cipher.doFinal(Base64.decode(pair.cipher, Base64.NO_WRAP)), Charsets.UTF_8)
        } catch (e: Exception) {
            null
        }
    }

    private fun keyFor(key: String?): SecretKeySpec {
        val mac = Mac.getInstance("HmacSHA256")
        mac.init(SecretKeySpec(masterKey(), "HmacSHA256"))
        return SecretKeySpec(mac.doFinal((key ?: "").toByteArray(Charsets.UTF_8)), "AES")
    }

    @Synchronized
    private fun masterKey(): ByteArray {
        val context = DeviceSdkContext.context ?: throw IllegalStateException("my-devices SDK not initialised")
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        prefs.getString(MASTER, null)?.let { return Base64.decode(it, Base64.NO_WRAP) }
        val key = ByteArray(32).also { SecureRandom().nextBytes(it) }
        prefs.edit().putString(MASTER, Base64.encodeToString(key, Base64.NO_WRAP)).apply()
        return key
    }
}
