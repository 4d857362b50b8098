/*
 * Gets an AES key held in the Android Keystore under a given alias and creates it on the first
 * request, so later calls with the same alias get the same key back. getKeyFromKeyStore is the
 * entry point and uses getKeyGenerator only when the alias is absent; the generator's spec fixes
 * how the key may be used afterwards.
 */
package com.platform.usercenter.account.sdk.open.utils

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties

import java.io.IOException
import java.security.InvalidAlgorithmParameterException
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.NoSuchProviderException
import java.security.UnrecoverableKeyException
import java.security.cert.CertificateException

import javax.crypto.KeyGenerator
import javax.crypto.SecretKey

object KeyStoreUtil {

    @Throws(KeyStoreException::class, CertificateException::class, NoSuchAlgorithmException::class, IOException::class,
            InvalidAlgorithmParameterException::class, NoSuchProviderException::class, UnrecoverableKeyException::class)
    fun getKeyFromKeyStore(alias: String): SecretKey {
        val keyStore = KeyStore.getInstance("AndroidKeyStore")
        // The Android Keystore must be loaded before it can be queried; it takes no stream or
        // password, so null is passed.
        keyStore.load(null)
        val secretKey: SecretKey
        if (!keyStore.containsAlias(alias)) {
            // 如果不存在，则生成 Key
            val keyGenerator = getKeyGenerator(alias)
            // Generating through the AndroidKeyStore provider stores the key under the alias, so
            // the next call takes the else branch.
            secretKey = keyGenerator.generateKey()
        } else {
            val entry = keyStore.getKey(alias, null)
            // If the alias holds an entry that is not a secret key, this cast throws.
            secretKey = entry as SecretKey
        }
        return secretKey
    }

    @Throws(NoSuchAlgorithmException::class, NoSuchProviderException::class,
            InvalidAlgorithmParameterException::class)
    fun getKeyGenerator(alias: String): KeyGenerator {
        val keyGenerator = KeyGenerator.getInstance(
            KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore")
        // The key is limited to encryption and decryption in CBC mode with PKCS7 padding and no
        // user authentication, so any cipher using it must match that mode.
        val keyGenSpec = KeyGenParameterSpec.Builder(
            alias,
            KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)
            .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
            .setUserAuthenticationRequired(false)
            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
            .build()
        keyGenerator.init(keyGenSpec)
        return keyGenerator
    }
}
