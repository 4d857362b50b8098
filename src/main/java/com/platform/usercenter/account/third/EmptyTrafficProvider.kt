/*
 * Implements ITrafficProvider with no traffic login: it keeps no state, reports none as available,
 * and answers a login request with AbsentLiveData built from Empty.EMPTY.
 */
package com.platform.usercenter.account.third

import android.content.Context

import androidx.lifecycle.LiveData

import com.platform.usercenter.account.third.api.ITrafficProvider
import com.platform.usercenter.basic.core.mvvm.AbsentLiveData
import com.platform.usercenter.basic.core.mvvm.Resource
import com.platform.usercenter.provider.Empty

class EmptyTrafficProvider : ITrafficProvider {

    override fun init(context: Context?) {

    }

    override fun hasTrafficLogin(): Boolean {
        return false
    }

    override fun trafficLogin(): LiveData<Resource<String>> {
        return AbsentLiveData.create(Empty.EMPTY)
    }
}
