/*
 * AES-encrypts and decrypts byte arrays with javax.crypto, fitting a string key to 16 bytes.
 * Encryption makes a random 16-byte IV and returns it, converted by convertToHexString, next to
 * the ciphertext. Decryption takes an IV as raw bytes. Both log the exception and return null on
 * failure. byteMerger joins two arrays.
 */
package com.oplus.nearx.track.internal.ext

import com.oplus.nearx.track.internal.utils.getStackMsg
import com.oplus.nearx.track.internal.utils.logger
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * The result holds this array's bytes followed by bs; for sizes 3 and 2 it has 5 bytes.
 */
fun ByteArray.byteMerger(bs: ByteArray): ByteArray {
    val c = ByteArray(this.size + bs.size)
    System.arraycopy(this, 0, c, 0, this.size)
    System.arraycopy(bs, 0, c, this.size, bs.size)
    return c
}

fun ByteArray.getAES(key: String, transformation: String): Pair<ByteArray, String>? {
    // Empty key or input returns an empty pair instead of null, so null means only that an
    // exception was caught.
    if (key.isEmpty() || this.isEmpty()) {
        return ByteArray(0) to ""
    }
    return try {
        val cipher = Cipher.getInstance(transformation)
        val byteTmp = key.toByteArray()
        // 创建一个空的16位字节数组（默认值为0）
        val byteRealKey = ByteArray(16)
        // The UTF-8 key bytes are cut to 16. A 20-byte key keeps its first 16 bytes, and a 5-byte
        // key is padded with 11 zero bytes.
        for (i in byteTmp.indices) {
            if (i < 16) {
                byteRealKey[i] = byteTmp[i]
            }
        }
        val skey = SecretKeySpec(byteRealKey, "AES")
        val iv = ByteArray(16)
        val random = SecureRandom()
        // A fresh IV on every call means the same input encrypts differently each time. The caller
        // must keep the returned IV to decrypt.
        random.nextBytes(iv)
        cipher.init(Cipher.ENCRYPT_MODE, skey, IvParameterSpec(iv))//使用加密模式初始化 密钥
        cipher.doFinal(this) to iv.convertToHexString()//按单部分操作加密或解密数据，或者结束一个多部分操作
    } catch (e: Exception) {
        logger.e("TrackExt", "getAES，${e.getStackMsg()}")
        null
    }
}

fun ByteArray.getAESWithCBCPKCS5Padding(key: String): Pair<ByteArray, String>? {
    return getAES(key, "AES/CBC/PKCS5Padding")
}


fun ByteArray.getAESDecode(key: String, transformation: String, iv: ByteArray?): ByteArray? {
    if (key.isEmpty() || this.isEmpty()) {
        return ByteArray(0)
    }
    return try {
        val cipher = Cipher.getInstance(transformation)
        val byteTmp = key.toByteArray()
        // 创建一个空的16位字节数组（默认值为0）
        val byteRealKey = ByteArray(16)
        for (i in byteTmp.indices) {
            if (i < 16) {
                byteRealKey[i] = byteTmp[i]
            }
        }
        val skey = SecretKeySpec(byteRealKey, "AES")
        // With a null iv, the fitted 16-byte key is used as the IV.
        val ivv = iv ?: byteRealKey
        cipher.init(Cipher.DECRYPT_MODE, skey, IvParameterSpec(ivv))
        cipher.doFinal(this) //按单部分操作加密或解密数据，或者结束一个多部分操作
    } catch (e: Exception) {
        logger.e("TrackExt", "getAESDecode，${e.getStackMsg()}")
        null
    }
}

fun ByteArray.getAESDecodeWithCBCPKCS5Padding(key: String, iv: ByteArray?): ByteArray? {
    return getAESDecode(key, "AES/CBC/PKCS5Padding", iv)
}

/**
 * CTR mode uses no padding, so the output has the same length as the input.
 */
fun ByteArray.getAESDecodeWithCTRNoPadding(key: String, iv: ByteArray?): ByteArray? {
    return getAESDecode(key, "AES/CTR/NoPadding", iv)
}
