/*
 * Reads and writes shared tracking configuration by calling a content provider at
 * TrackCommonContract.AUTHORITY_URI. App ids travel as a long array or as JSON text, and AppConfig
 * objects as JSON strings inside Bundles. Query methods return null when the reply or the expected
 * key is missing or a call throws. Save methods ignore the reply and only log failures at debug
 * level, so callers cannot tell whether a save took effect.
 */
package com.oplus.nearx.track.internal.storage.db.common.dao

import android.content.Context
import android.os.Bundle
import com.oplus.nearx.track.internal.ext.getLongArraySafely
import com.oplus.nearx.track.internal.ext.getStringSafely
import com.oplus.nearx.track.internal.storage.db.common.entity.AppConfig
import com.oplus.nearx.track.internal.storage.db.common.entity.AppIds
import com.oplus.nearx.track.internal.storage.db.interfaces.TrackCommonContract
import com.oplus.nearx.track.internal.utils.logger

class TrackCommonDaoProviderImpl(private val context: Context) : TrackCommonDao {

    companion object {
        private const val TAG = "TrackCommonDaoRemoteProxy"
    }

    /**
     * Sends no extras; the result is null when the provider returns no Bundle, the array is
     * missing, or a call throws.
     */
    override fun queryAppIds(): Array<Long?>? {
        return runCatching {
            val result = context.contentResolver.call(
                TrackCommonContract.AUTHORITY_URI,
                "queryAppIds",
                null,
                null
            )
                ?.getLongArraySafely("appIdsArray")
                ?: return@runCatching null
            // box the primitive ids returned by the provider
            val arr = Array<Long?>(result.size) { result[it] }
            return@runCatching arr
        }.onFailure {
            logger.d(TAG, "queryAppIds: error=${it}")
        }.getOrDefault(null)
    }

    /**
     * The let block runs only when an appConfig string comes back; otherwise the result is null,
     * and an exception thrown by AppConfig.fromJson is caught and logged like a provider error.
     */
    override fun queryAppConfig(appId: Long): AppConfig? {
        return runCatching {
            return@runCatching context.contentResolver.call(
                TrackCommonContract.AUTHORITY_URI,
                "queryAppConfig",
                null,
                Bundle().apply {
                    putLong("appId", appId)
                }
            )?.getStringSafely("appConfig")?.let {
                return@runCatching AppConfig.fromJson(it)
            }
        }.onFailure {
            logger.d(TAG, "queryAppConfig: error=${it}")
        }.getOrDefault(null)
    }

    /**
     * Any reply Bundle is discarded; only an exception leaves a trace, in the debug log.
     */
    override fun saveAppIds(appIds: AppIds) {
        kotlin.runCatching {
            context.contentResolver.call(
                TrackCommonContract.AUTHORITY_URI,
                "saveAppIds",
                null,
                Bundle().apply {
                    putString("appIds", AppIds.toJson(appIds).toString())
                }
            )
        }.onFailure {
            logger.d(TAG, "saveAppIds: error=${it}")
        }

    }

    override fun saveAppConfig(appConfig: AppConfig) {
        kotlin.runCatching {
            context.contentResolver.call(
                TrackCommonContract.AUTHORITY_URI,
                "saveAppConfig",
                null,
                Bundle().apply {
                    putString(
                        "appConfig",
                        AppConfig.toJson(appConfig).toString()
                    )
                }
            )
        }.onFailure {
            logger.d(TAG, "saveAppConfig: error=${it}")
        }
    }

    /**
     * Sends the whole AppConfig JSON under the same appConfig key as saveAppConfig; only the
     * method name differs, so the provider alone determines what is stored.
     */
    override fun saveCustomHead(appConfig: AppConfig) {
        kotlin.runCatching {
            context.contentResolver.call(
                TrackCommonContract.AUTHORITY_URI,
                "saveCustomHead",
                null,
                Bundle().apply {
                    putString(
                        "appConfig",
                        AppConfig.toJson(appConfig).toString()
                    )
                }
            )
        }.onFailure {
            logger.d(TAG, "saveCustomHead: error=${it}")
        }
    }
}
