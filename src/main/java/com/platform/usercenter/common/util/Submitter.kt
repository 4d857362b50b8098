package com.platform.usercenter.common.util

/** Hands the result of an asynchronous call back to [AcThreadPoolUtils.runInBlock]. */
interface Submitter<R> {
    fun submit(arg: R)
}
