package com.oplus.nearx.track.internal.utils

import android.content.Context
import android.telephony.TelephonyManager
import com.oplus.nearx.track.internal.common.content.GlobalConfigHelper
import java.util.UUID

object PhoneMsgUtil {
    private const val PREFS = "track_sdk_device"

    /** This install's device id for the SDK: made once at random and kept. */
    @Synchronized
    fun getDUID(): String {
        val prefs = GlobalConfigHelper.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        prefs.getString("duid", null)?.let { return it }
        val duid = UUID.randomUUID().toString()
        prefs.edit().putString("duid", duid).apply()
        return duid
    }

    /** The SIM operator code ("46001"...), empty without one. */
    fun getOperation(): String = runCatching {
        val manager = GlobalConfigHelper.context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        manager.simOperator.orEmpty()
    }.getOrDefault("")
}
