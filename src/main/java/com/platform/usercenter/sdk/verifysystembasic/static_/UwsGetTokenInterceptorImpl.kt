/*
 * Answers a web bridge request for the signed-in user's identity. It asks the account agent for
 * the current sign-in account and returns a LiveData at once. That LiveData holds no value until
 * onReqFinish posts either a JSON success or a failure, so callers must observe it rather than
 * read it right away.
 */
package com.platform.usercenter.sdk.verifysystembasic.static_

import response.JsApiResponse as Result
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.heytap.usercenter.accountsdk.AccountAgent
import com.heytap.usercenter.accountsdk.http.AccountNameTask
import com.heytap.usercenter.accountsdk.model.SignInAccount
import com.heytap.webpro.jsbridge.interceptor.impl.TokenInterceptor
import org.json.JSONException
import org.json.JSONObject

/**
 * 用于 uws 获取用户信息 token
 *
 */
class UwsGetTokenInterceptorImpl : TokenInterceptor() {

    override fun getUserEntity(context: Context?): LiveData<Result<JSONObject>> {
        val entityData = MutableLiveData<Result<JSONObject>>()
        // The request runs through a callback, so the method can return the still-empty LiveData
        // before the account arrives; only onReqFinish ever writes to it.
        AccountAgent.getSignInAccount(context, "",
            object : AccountNameTask.onReqAccountCallback<SignInAccount?> {
                override fun onReqStart() {
                    //do nothing
                }

                override fun onReqLoading() {
                    //do nothing
                }

                override fun onReqFinish(signInAccount: SignInAccount?) {
                    // A missing account and a missing userInfo give the same failure, so observers
                    // cannot tell the two apart.
                    val ret =
                        if (signInAccount != null && signInAccount.userInfo != null) {
                            val entity = JSONObject()
                            try {

                                entity.put("isLogin", signInAccount.isLogin)
                                entity.put("ssoid", signInAccount.userInfo?.ssoid)
                                entity.put("authToken", signInAccount.token)
                                // secondaryToken is filled from the same token as authToken, so
                                // both keys always hold equal values.
                                entity.put("secondaryToken", signInAccount.token)
                                entity.put("accountName", signInAccount.userInfo?.accountName)
                                entity.put("country", signInAccount.userInfo?.country)
                                entity.put("deviceId", signInAccount.deviceId)
                                Result.success<JSONObject>(entity)
                            } catch (e: JSONException) {
                                // A failed put drops the partly built entity, and the exception's
                                // message becomes the failure text.
                                Result.failure<JSONObject>(e.message)
                            }
                        } else {
                            Result.failure<JSONObject>("entity is null")
                        }
                    // postValue lets this callback run on any thread, and observers get the result
                    // later on the main thread.
                    entityData.postValue(ret)
                }

            })
        return entityData

    }

}
