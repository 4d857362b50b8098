package com.platform.usercenter.sdk.verifysystembasic.utils

import android.content.Context
import com.platform.usercenter.account.sdk.open.storage.AcOpenStorageHelper

/**
 * The device's open id for this app, as the account storage keeps it ("" when it has none).
 */
class AcOpenIdHelper private constructor(private val context: Context) {

    val duid: String
        get() = AcOpenStorageHelper.getInstance(context).getOpenId(context.packageName) ?: ""

    companion object {
        @JvmStatic
        fun getInstance(context: Context): AcOpenIdHelper = AcOpenIdHelper(context.applicationContext)
    }
}
