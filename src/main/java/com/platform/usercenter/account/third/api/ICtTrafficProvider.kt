/*
 * Declares a routing provider that turns a token into an observable pre-login result string.
 */
package com.platform.usercenter.account.third.api

import androidx.lifecycle.LiveData

import com.alibaba.android.arouter.facade.template.IProvider
import com.platform.usercenter.basic.core.mvvm.Resource

interface ICtTrafficProvider : IProvider {
    fun requestPreLogin(token:String): LiveData<Resource<String>>
}
