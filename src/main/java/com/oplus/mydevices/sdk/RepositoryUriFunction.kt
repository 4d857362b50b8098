package com.oplus.mydevices.sdk

import android.content.ContentResolver
import android.net.Uri

/**
 * A function to return a repository uri.
 *
 * @property repository the repository used
 */
internal class RepositoryUriFunction(private val repository: DeviceRepository) : () -> Uri {
    private val mPath: String? = "device_info_table_new"

    override fun invoke(): Uri {
        return Uri.parse(repository.authority?.let { authority ->
            "${ContentResolver.SCHEME_CONTENT}://$authority"
        }).buildUpon().also { uriBuilder ->
            if (mPath != null) uriBuilder.appendPath(mPath)
        }.build()
    }
}
