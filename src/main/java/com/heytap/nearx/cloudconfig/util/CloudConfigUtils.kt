package com.heytap.nearx.cloudconfig.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import com.heytap.nearx.cloudconfig.Env
import logging.ConnectionState
import java.io.File
import java.security.MessageDigest

fun isMainThread(): Boolean = Looper.myLooper() == Looper.getMainLooper()

/** Lower-case hex MD5 of the text. */
fun String.md5(): String = MessageDigest.getInstance("MD5").digest(toByteArray(Charsets.UTF_8)).toHex()

/** Lower-case hex MD5 of the file's bytes; empty when it cannot be read. */
fun File.md5(): String = runCatching {
    val digest = MessageDigest.getInstance("MD5")
    inputStream().use { input ->
        val buffer = ByteArray(8192)
        while (true) {
            val n = input.read(buffer)
            if (n < 0) break
            digest.update(buffer, 0, n)
        }
    }
    digest.digest().toHex()
}.getOrDefault("")

private fun ByteArray.toHex(): String = joinToString("") { "%02x".format(it) }

/** Whether the device has a network that reaches the internet. */
fun isConnectNet(context: Context): Boolean = runCatching {
    val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    manager.getNetworkCapabilities(manager.activeNetwork)?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
}.getOrDefault(false)

/** The context whose files and preferences the cloud config keeps its data in: the application's. */
fun getStorageContext(context: Context): Context? = context.applicationContext

/** A misuse of the cloud config: thrown in the test and dev environments, logged in release. */
fun configError(message: String, apiEnv: Env, logger: ConnectionState) {
    if (apiEnv.isDebug()) {
        throw IllegalStateException(message)
    }
    logger.error("CloudConfig", message, null)
}
