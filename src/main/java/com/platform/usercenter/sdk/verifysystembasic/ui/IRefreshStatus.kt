package com.platform.usercenter.sdk.verifysystembasic.ui

import com.platform.usercenter.sdk.verifysystembasic.data.VerifySysProgressBean

/**
 * A progress dialog that shows a new progress state while it is open.
 */
interface IRefreshStatus {
    fun change(status: VerifySysProgressBean)
}
