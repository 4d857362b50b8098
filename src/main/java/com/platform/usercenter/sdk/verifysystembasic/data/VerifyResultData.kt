package com.platform.usercenter.sdk.verifysystembasic.data

import android.os.Parcelable
import com.platform.usercenter.basic.annotation.Keep
import kotlinx.parcelize.Parcelize

/**
 * The defaults make an argument-less instance read as failed, with an empty message and no ticket.
 */
@Keep
@Parcelize
data class VerifyResultData(var code: String? = "VERIFY_RESULT_CODE_FAILED",
                            var msg: String? = "",
                            var ticket: String? = null,
                            var businessId: String? = null,
                            var requestCode: String? = null) : Parcelable
