/*
 * Declares the traffic-login entry point, a default flag that enables it, and the operator codes
 * that SimUtils returns.
 */
package com.platform.usercenter.account.third.api

import androidx.lifecycle.LiveData

import com.alibaba.android.arouter.facade.template.IProvider
import com.platform.usercenter.basic.core.mvvm.Resource

/**
 * 流量登录调用接口
 */
interface ITrafficProvider : IProvider {

    //是否开启流量登录dialog
    fun hasTrafficLogin(): Boolean {
        // Stays enabled unless an implementation overrides it.
        return true
    }

    fun trafficLogin(): LiveData<Resource<String>>

    companion object {
        const val CM = "CM"
        const val CU = "CU"
        const val CT = "CT"
        const val UN = "UN"    //非以上运营商

    }
}
