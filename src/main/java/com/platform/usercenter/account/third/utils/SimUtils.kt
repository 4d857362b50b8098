/*
 * Classifies the device SIM operator as one of the ITrafficProvider operator codes.
 * getOperatorType takes the string from getSimOperator, which turns any empty value or exception
 * into DEFAULT. It then matches that string against three fixed lists in CT, CM, CU order, falling
 * back to UN.
 */
package com.platform.usercenter.account.third.utils

import android.content.Context
import android.telephony.TelephonyManager
import android.text.TextUtils

import com.platform.usercenter.account.third.api.ITrafficProvider
import com.platform.usercenter.tools.log.UCLogUtil

object SimUtils {
    private const val DEFAULT = "00000"
    private val CT_ARR = arrayOf("46003", "46005", "46011")
    private val CM_ARR = arrayOf("46000", "46002", "46004", "46007", "46008")
    private val CU_ARR = arrayOf("46001", "46006", "46009")

    /**
     * An empty operator string and a thrown lookup or cast both end here as DEFAULT, so every
     * failure shares one sentinel.
     */
    private fun getSimOperator(context: Context): String {
        try {
            val telManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            val ret = telManager.simOperator
            if (!TextUtils.isEmpty(ret)) {
                return ret
            }
        } catch (e: Exception) {
            UCLogUtil.e(e)
        }
        return DEFAULT
    }

    fun getOperatorType(context: Context): String {
        val simOperator = getSimOperator(context)
        if (TextUtils.equals(DEFAULT, simOperator)) {
            return ITrafficProvider.UN
        }
        //中国电信
        for (s in CT_ARR) {
            if (simOperator == s) {
                return ITrafficProvider.CT
            }
        }
        //中国移动
        for (s in CM_ARR) {
            if (simOperator == s) {
                return ITrafficProvider.CM
            }
        }
        //中国联通
        for (s in CU_ARR) {
            if (simOperator == s) {
                return ITrafficProvider.CU
            }
        }
        // A readable code found in no list also maps to UN.
        return ITrafficProvider.UN
    }
}
