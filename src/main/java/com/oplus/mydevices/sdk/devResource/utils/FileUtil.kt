package com.oplus.mydevices.sdk.devResource.utils

import java.security.MessageDigest

object FileUtil {
    /** Lower-case hex MD5 of the text (the cache's file names). */
    @JvmStatic
    fun getMd5(text: String): String {
        val digest = MessageDigest.getInstance("MD5").digest(text.toByteArray(Charsets.UTF_8))
        return digest.joinToString("") { "%02x".format(it) }
    }
}
