package mydevicetask

import android.database.ContentObserver
import android.net.Uri
import com.oplus.melody.common.util.AppContextHolder
import com.oplus.melody.common.util.LogUtil
import com.oplus.melody.triangle.repository.TriangleMyDeviceRepositoryServerImpl

/**
 * The account-bond start of the triangle repository (kind 0, run in the background by its
 * constructor): it follows the paired-device rows (each change runs the repository's
 * databaseChangeRunnable), loads them once and marks the data as loaded.
 */
class InitAccountBondTask(
    private val repository: TriangleMyDeviceRepositoryServerImpl,
    private val kind: Int
) : Runnable {

    override fun run() {
        try {
            AppContextHolder.context.contentResolver.registerContentObserver(
                repository.pairedDeviceUri, true, object : ContentObserver(null) {
                    override fun onChange(selfChange: Boolean, uri: Uri?) {
                        repository.databaseChangeRunnable.run()
                    }
                })
        } catch (e: SecurityException) {
            // The device center's provider is not on this phone or refuses us: no updates then.
            LogUtil.warn("TriangleMyDeviceRepository", "register paired device observer failed: ${e.message}")
        }
        repository.updateAccountBondDevice()
        repository.initAccountBondData = true
        LogUtil.debug("TriangleMyDeviceRepository", "initAccountBondData kind=$kind")
    }
}
