/*
 * Picks upload hosts by data type. Business and tech data each get a primary host from the remote
 * config passed in, and a backup domain from the global remote config manager. Any other data type
 * gets an empty string.
 */
package com.oplus.nearx.track.internal.upload

import com.oplus.nearx.track.internal.common.DataType
import com.oplus.nearx.track.internal.remoteconfig.IRemoteConfig
import com.oplus.nearx.track.internal.remoteconfig.RemoteGlobalConfigManager

object TrackUploadHelper {

    fun getBackupHost(dataType: Int): String {
        return when (dataType) {
            DataType.BIZ.value() -> RemoteGlobalConfigManager.bizBackupDomain
            DataType.TECH.value() -> RemoteGlobalConfigManager.techBackUpDomain
            else -> ""
        }
    }

    fun getUploadHost(dataType: Int, remoteConfigManager: IRemoteConfig): String {
        return when (dataType) {
            DataType.BIZ.value() -> remoteConfigManager.getBziUploadHost()
            DataType.TECH.value() -> remoteConfigManager.getTechUploadHost()
            else -> ""
        }
    }
}
