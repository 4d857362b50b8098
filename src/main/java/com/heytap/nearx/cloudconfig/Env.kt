/*
 * Names the run environment; TEST and DEV count as debug, and testUpdateUrl appends the
 * check-update path to the TestEnv base URL.
 */
package com.heytap.nearx.cloudconfig

import com.heytap.env.TestEnv

enum class Env {
    /**
     * product env
     */
    RELEASE,
    /**
     * in dev/test env
     */
    TEST,
    DEV;

    fun isDebug(): Boolean {
        return when (this) {
            TEST, DEV -> true
            else -> false
        }
    }

    fun testUpdateUrl(): String {
        return TestEnv.cloudConfigUrl() + "/v2/checkUpdate"
    }
}
