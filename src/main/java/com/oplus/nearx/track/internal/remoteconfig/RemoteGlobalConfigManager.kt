package com.oplus.nearx.track.internal.remoteconfig

/**
 * The settings all apps' trackers share: the upload server and its backup. Both are settings
 * (system properties track.server.url and track.backup.server.url); empty when not set.
 */
object RemoteGlobalConfigManager {
    const val KEY_UPLOAD_HOST = "track.server.url"
    const val KEY_BACKUP_HOST = "track.backup.server.url"

    val uploadHost: String
        get() = System.getProperty(KEY_UPLOAD_HOST, "").orEmpty()

    val bizBackupDomain: String
        get() = System.getProperty(KEY_BACKUP_HOST, "").orEmpty()

    val techBackUpDomain: String
        get() = System.getProperty(KEY_BACKUP_HOST, "").orEmpty()
}
