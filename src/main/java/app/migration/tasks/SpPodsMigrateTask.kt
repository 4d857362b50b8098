/*
 * Copies a stored agreement flag, the "network" boolean in the "cta" shared preferences, into
 * PrivacyPreferences by accepting the statement only when it is true. A missing value reads as
 * false, migrate returns true, and close only logs.
 */
package app.migration.tasks

import app.melody.PrivacyPreferences
import com.oplus.melody.common.util.LogUtil

class SpPodsMigrateTask : AbsDataMigratePolicy() {
    override fun migrate(): Boolean {
        LogUtil.i(TAG, "migrate started")
        val isStatementAgreed = context.getSharedPreferences("cta", 0)
            .getBoolean("network", false)
        if (isStatementAgreed) {
            PrivacyPreferences.acceptStatement()
        }
        LogUtil.i(TAG, "SpMigrate: is agree statement :$isStatementAgreed")
        LogUtil.i(TAG, "migrateAutoOtaStatus ")
        return true
    }

    override fun close() {
        LogUtil.i(TAG, "cleanUp ")
    }

    companion object {
        private const val TAG = "OpsPodsSpMigrate"
    }
}
