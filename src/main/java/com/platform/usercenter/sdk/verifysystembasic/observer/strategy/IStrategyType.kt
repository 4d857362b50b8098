package com.platform.usercenter.sdk.verifysystembasic.observer.strategy

/**
 * One way through a verification (verify, or complete the account's information).
 */
interface IStrategyType {
    fun doVerifySysWork(verifyMode: String?, defaultToDeviceProtectedStorage: Boolean)
}
