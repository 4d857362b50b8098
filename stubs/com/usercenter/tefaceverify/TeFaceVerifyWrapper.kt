/*
 * Stand-in for a cloud face-verification SDK (not served by any registry): the members the
 * verification's face executor calls. The face check itself can't run here, so every request
 * ends with the SDK's "not available" answer.
 */
package com.usercenter.tefaceverify

import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

object TeFaceVerifyWrapper {

    class TencentFaceVerifyParam {
        var faceId: String? = null
        var agreementNo: String? = null
        var openApiAppId: String? = null
        var openApiNonce: String? = null
        var openApiUserId: String? = null
        var openApiSign: String? = null
        var keyLicence: String? = null
        var landscape: Boolean = false
    }

    class FaceVerifyResult(val code: String?, val msg: String?)

    @JvmStatic
    fun startFaceVerify(activity: Activity, param: TencentFaceVerifyParam): LiveData<FaceVerifyResult> =
        MutableLiveData(FaceVerifyResult("-1", "FACE_SDK_NOT_AVAILABLE"))
}
