/*
 * Holds a verification result. The defaults describe a failure with an empty message, so an
 * untouched instance reads as failed.
 */
package com.platform.usercenter.sdk.verifysystembasic.data

import com.platform.usercenter.basic.annotation.Keep

@Keep
data class VerifyResultData(var code: String? = "VERIFY_RESULT_CODE_FAILED",
                            var msg: String? = "",
                            var ticket: String? = null,
                            var businessId: String? = null,
                            var requestCode: String? = null)
