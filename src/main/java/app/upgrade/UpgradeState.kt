/*
 * Holds an immutable snapshot of the upgrade check and download progress, which the repository
 * replaces through copy. downloadState holds one of the STATE_ constants, and downloadFailedCode
 * stays -1 until a failure reason is stored.
 */
package app.upgrade

import com.oplus.melody.common.data.ObjectCopier

data class UpgradeState(
    val hasNewVersion: Boolean = false,

    val newVersionName: String = "",

    val downloadState: Int = STATE_DOWNLOAD_INIT,

    val downloadFailedCode: Int = DOWNLOAD_FAILED_CODE_INIT,

    val downloadProcess: Int = 0,
) : ObjectCopier() {

    companion object {

        const val STATE_DOWNLOAD_INIT = 1

        const val STATE_DOWNLOADING = 2

        const val STATE_PAUSED = 3

        const val STATE_FAILED = 4

        const val DOWNLOAD_FAILED_CODE_INIT = -1

    }

}
