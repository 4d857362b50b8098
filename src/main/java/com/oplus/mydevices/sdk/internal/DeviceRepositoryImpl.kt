/*
 * Wraps the content resolver of the given context, fetched only on first use, and posts change
 * notifications for one fixed uri, logging instead of throwing when posting fails.
 */
package com.oplus.mydevices.sdk.internal

import android.annotation.SuppressLint
import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import log.MyDevicesLogger as Logger

internal class DeviceRepositoryImpl(context: Context, val uri: Uri) {
    /**
     * Lazy, so building the repository never touches the context; later calls reuse one resolver.
     */
    private val resolverLazy = lazy { context.contentResolver }

    fun getContentResolver(): ContentResolver = resolverLazy.value

    @SuppressLint("WrongConstant")
    fun notifyDeviceChanged() {
        runCatching {
            // notify flag passed as a raw value, hence the lint suppression
            getContentResolver().notifyChange(uri, null, 32768)
        }.onFailure {
            Logger.e("DeviceRepositoryImpl", "notify change error!")
        }
    }
}
