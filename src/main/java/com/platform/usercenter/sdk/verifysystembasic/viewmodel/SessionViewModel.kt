/*
 * Holds per-session verification state in a ViewModel: a LiveData that publishes progress beans to
 * its observers, plus a nullable environment string and a business parameter config that callers
 * set and read directly.
 */
package com.platform.usercenter.sdk.verifysystembasic.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import javax.inject.Inject

import com.platform.usercenter.sdk.verifysystembasic.data.VerifyBusinessParamConfig
import com.platform.usercenter.sdk.verifysystembasic.data.VerifySysProgressBean

class SessionViewModel @Inject constructor() : ViewModel(){
    val mProgressLiveData = MutableLiveData <VerifySysProgressBean> ()
    var  mEnvStr : String ?= null
    var  mVerifyBusinessParamConfig : VerifyBusinessParamConfig ?= null
}
