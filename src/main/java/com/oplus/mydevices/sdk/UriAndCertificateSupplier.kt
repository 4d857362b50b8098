package com.oplus.mydevices.sdk

import android.net.Uri
import repository.DeviceRepositoryHolder

internal class UriAndCertificateSupplier(private val connection: DeviceRepositoryHolder) : () -> Uri {
    override fun invoke(): Uri {
        return Uri.parse("content://${connection.authority}").buildUpon().apply {
            appendPath("device_info_table_new")
        }.build()
    }
}
