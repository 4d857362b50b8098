package com.platform.usercenter.account.third.api

import androidx.fragment.app.g_2
import androidx.lifecycle.u_2

import com.alibaba.android.arouter.facade.template.IProvider
import com.platform.usercenter.account.third.ThirdType
import com.platform.usercenter.account.third.data.ThirdPartyBean
import com.platform.usercenter.basic.core.mvvm.Resource

import java.lang.reflect.InvocationTargetException

/**
 * 第三方授权码拉起授权页
 * 返回授权码
 */
interface IThirdPartyLoginProvider : IProvider {
    /**
     * 获取可拉起授权页的类型
     */
    fun supportType(): List<ThirdType>

    /**
     * 拉起授权页
     */
    @Throws(
        IllegalAccessException::class,
        InstantiationException::class,
        NoSuchMethodException::class,
        InvocationTargetException::class
    )
    /**
     * fragment has a default but type does not, so Kotlin callers omit fragment only by naming the
     * type argument.
     */
    fun login(fragment: g_2? = null,type: ThirdType): u_2<Resource<ThirdPartyBean>>

    @Throws(
        IllegalAccessException::class,
        InstantiationException::class,
        NoSuchMethodException::class,
        InvocationTargetException::class
    )
    /**
     * Unlike login, logout requires a non-null fragment.
     */
    fun logout(fragment: g_2,type: ThirdType): u_2<Resource<ThirdPartyBean>>
}
