package com.platform.usercenter.sdk.verifysystembasic.api

/**
 * The host's answer to the verification's questions about the device that it may not read itself.
 */
interface VerifySensitiveInfoInterface {
    fun getDUID(): String
}
