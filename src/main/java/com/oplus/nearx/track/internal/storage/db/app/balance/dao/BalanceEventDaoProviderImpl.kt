/*
 * Forwards balance-completeness bookkeeping for one app id to a content provider through
 * ContentResolver.call. Each method names a provider method as a string, packs its arguments into
 * a Bundle under fixed keys such as "appId", "eventTime", "num" and "uploadType", and for queries
 * turns the returned string list back into entities with BalanceUtils. Every call is wrapped in
 * runCatching, so an exception is logged and swallowed: writes become no-ops and queries return
 * null. Apart from appId and the context, the instance keeps no state, so its methods can be
 * called in any order.
 */
package com.oplus.nearx.track.internal.storage.db.app.balance.dao

import android.content.Context
import android.os.Bundle
import com.oplus.nearx.track.internal.ext.getStringArrayListSafely
import com.oplus.nearx.track.internal.storage.db.app.balance.entity.BalanceCompleteness
import com.oplus.nearx.track.internal.storage.db.app.balance.entity.BalanceHashCompleteness
import com.oplus.nearx.track.internal.storage.db.app.balance.entity.BalanceRealtimeCompleteness
import com.oplus.nearx.track.internal.storage.db.app.balance.entity.IBalanceCompleteness
import com.oplus.nearx.track.internal.storage.db.interfaces.BalanceEventContract
import com.oplus.nearx.track.internal.utils.BalanceUtils
import com.oplus.nearx.track.internal.utils.logger

/**
 * Every provider call carries the appId fixed at construction, and the Context is used only to
 * reach its ContentResolver.
 */
class BalanceEventDaoProviderImpl(
    private val appId: Long,
    private val context: Context
) : BalanceEventDao {

    override fun cleanOverdueBalance() {
        // Any exception thrown by the provider call is caught here and only logged, so callers
        // never see a failure.
        runCatching {
            context.contentResolver.call(
                BalanceEventContract.AUTHORITY_URI,
                "cleanOverdueBalance",
                null,
                Bundle().apply {
                    putLong("appId", appId)
                }
            )
        }.onFailure {
            logger.e(TAG, "appId=[$appId] cleanOverdueBalance: error=$it")
        }
    }

    /**
     * Create and upload counts both travel under the same "num" key, so the method-name string
     * alone tells the provider which counter to add to.
     */
    override fun insertBalanceCreateCount(eventTime: Long, createNum: Long, uploadType: Int) {
        runCatching {
            context.contentResolver.call(
                BalanceEventContract.AUTHORITY_URI,
                "insertBalanceCreateCount",
                null,
                Bundle().apply {
                    putLong("appId", appId)
                    putLong("eventTime", eventTime)
                    putLong("num", createNum)
                    putInt("uploadType", uploadType)
                }
            )

        }.onFailure {
            // This failure is logged at debug level, while the other methods log failures as
            // errors.
            logger.d(TAG, "appId=[$appId] insertBalanceCreateCount: error=$it")
        }
    }

    override fun insertBalanceUploadCount(eventTime: Long, uploadNum: Long, uploadType: Int) {
        runCatching {
            context.contentResolver.call(
                BalanceEventContract.AUTHORITY_URI,
                "insertBalanceUploadCount",
                null,
                Bundle().apply {
                    putLong("appId", appId)
                    putLong("eventTime", eventTime)
                    putLong("num", uploadNum)
                    putInt("uploadType", uploadType)
                }
            )
        }.onFailure {
            logger.e(TAG, "appId=[$appId] insertBalanceUploadCount: error=$it")
        }
    }

    /**
     * Returns null in four cases: the provider returns no Bundle, the key is absent, the list is
     * empty, or the call throws. Strings that BalanceUtils.fromJson turns into null are dropped by
     * mapNotNull, so three returned strings with one unparsable give a list of two.
     */
    override fun queryBalanceCompleteness(): List<BalanceCompleteness>? {
        return runCatching {
            val response = context.contentResolver.call(
                BalanceEventContract.AUTHORITY_URI,
                "queryBalanceCompleteness",
                null,
                Bundle().apply {
                    putLong("appId", appId)
                }
            )
            response?.getStringArrayListSafely("queryBalanceCompletenessData")
                ?.takeIf {
                    it.isNotEmpty()
                }?.mapNotNull {
                    BalanceUtils.fromJson(it)
                }
        }.getOrElse {
            logger.e(TAG, "appId=[$appId] queryBalanceCompleteness: error=$it")
            null
        }
    }

    override fun queryBalanceHashCompleteness(): List<BalanceHashCompleteness>? {

        return runCatching {
            val response = context.contentResolver.call(
                BalanceEventContract.AUTHORITY_URI,
                "queryBalanceHashCompleteness",
                null,
                Bundle().apply {
                    putLong("appId", appId)
                }
            )
            response?.getStringArrayListSafely("queryBalanceHashCompletenessData")
                ?.takeIf {
                    it.isNotEmpty()
                }?.mapNotNull {
                    BalanceUtils.fromHashJson(it)
                }
        }.getOrElse {
            logger.e(TAG, "appId=[$appId] queryBalanceHashCompleteness: error=$it")
            null
        }

    }

    override fun queryBalanceRealtimeCompleteness(): List<BalanceRealtimeCompleteness>? {
        return runCatching {
            // The provider method name and the result key here use "queryBalanceR…", not the
            // Kotlin function name, and must match what the provider expects.
            val response = context.contentResolver.call(
                BalanceEventContract.AUTHORITY_URI,
                "queryBalanceRCompleteness",
                null,
                Bundle().apply {
                    putLong("appId", appId)
                }
            )
            response?.getStringArrayListSafely("queryBalanceRCompletenessData")
                ?.takeIf {
                    it.isNotEmpty()
                }?.mapNotNull {
                    BalanceUtils.fromRealTimeJson(it)
                }
        }.getOrElse {
            logger.e(TAG, "appId=[$appId] queryBalanceRCompleteness: error=$it")
            null
        }

    }

    override fun removeBalance(balanceList: List<IBalanceCompleteness>?) {

        // A null or empty list returns before any cross-process call is made.
        if (balanceList.isNullOrEmpty()) {
            return
        }
        runCatching {
            // Serialization runs inside runCatching, so a failing BalanceUtils.toJson is logged
            // the same way as a failing provider call.
            val list = balanceList.map {
                BalanceUtils.toJson(it).toString()
            }
            context.contentResolver.call(
                BalanceEventContract.AUTHORITY_URI,
                "removeBalance",
                null,
                Bundle().apply {
                    putLong("appId", appId)
                    // The list is copied into an ArrayList because putStringArrayList accepts only
                    // that type.
                    putStringArrayList("balanceList", ArrayList(list))
                }
            )
        }.onFailure {
            logger.e(TAG, "appId=[$appId] removeBalance: error=$it")
        }

    }

    companion object {
        private const val TAG = "Track.BalanceEventDaoProviderImpl"
    }

}
