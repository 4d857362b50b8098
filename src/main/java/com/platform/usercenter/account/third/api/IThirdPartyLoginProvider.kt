/*
 * Declares the third-party authorization contract: query the supported ThirdType values, then log
 * in or out for one of them, each result arriving as LiveData of a Resource.
 */
package com.platform.usercenter.account.third.api

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData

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
     * The activity defaults to null, so callers may log in without a host screen.
     */
    fun login(fragment: FragmentActivity? = null,type: ThirdType): LiveData<Resource<ThirdPartyBean>>

    /**
     * Unlike login, logout demands a non-null activity, and it declares the same reflection
     * exceptions.
     */
    @Throws(
        IllegalAccessException::class,
        InstantiationException::class,
        NoSuchMethodException::class,
        InvocationTargetException::class
    )
    fun logout(fragment: FragmentActivity,type: ThirdType): LiveData<Resource<ThirdPartyBean>>
}
