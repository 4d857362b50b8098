/*
 * Holds the shared names for balance-sampling event calls: an authority URI, method names, and the
 * string keys for call arguments and results, so that both sides of a call agree on them. The URI
 * is built once from the running app's package name when the companion object is first
 * initialized. The const values are inlined at compile time and need no initialization.
 */
package com.oplus.nearx.track.internal.storage.db.interfaces

import android.net.Uri
import com.oplus.nearx.track.internal.common.content.GlobalConfigHelper

class BalanceEventContract {

    companion object {

        const val EXTRA_COMMON_PARAM_KEY_APP_ID = "appId"

        /**
         * This is read only when AUTHORITY_URI is first touched, so GlobalConfigHelper.context
         * must be set before then.
         */
        private val PACKAGE_NAME = GlobalConfigHelper.context.packageName
        private val AUTHORITY = "$PACKAGE_NAME.Track.BalanceEventProvider"
        val AUTHORITY_URI: Uri = Uri.parse("content://$AUTHORITY")

    }

    //平衡采样事件表
    class Balance {
        companion object {
            //db method
            const val METHOD_INSERT_BALANCE_CREATE_NUM = "insertBalanceCreateCount"
            const val METHOD_INSERT_BALANCE_UPLOAD_NUM = "insertBalanceUploadCount"
            const val METHOD_QUERY_BALANCE_COMPLETENESS = "queryBalanceCompleteness"
            const val METHOD_CLEAN_OVERDUE_BALANCE = "cleanOverdueBalance"
            const val METHOD_REMOVE_BALANCE = "removeBalance"
            const val METHOD_QUERY_BALANCE_HASH_COMPLETENESS = "queryBalanceHashCompleteness"
            const val METHOD_QUERY_BALANCE_REALTIME_COMPLETENESS = "queryBalanceRCompleteness"

            //db arg
            const val EXTRA_PARAM_KEY_EVENT_TIME = "eventTime"

            const val EXTRA_PARAM_KEY_BALANCE_LIST = "balanceList"
            const val EXTRA_PARAM_KEY_BALANCE_NUM = "num"
            const val EXTRA_PARAM_KEY_UPLOAD_TYPE = "uploadType"

            /**
             * This is spelled isRealtime, unlike isRealTime in TrackEventContract, and keys match
             * case-sensitively.
             */
            const val EXTRA_PARAM_KEY_IS_REALTIME = "isRealtime"

            //result
            const val RESULT_PARAM_KEY_QUERY_BALANCE_COMPLETENESS = "queryBalanceCompletenessData"
            const val RESULT_PARAM_KEY_QUERY_BALANCE_HASH_COMPLETENESS = "queryBalanceHashCompletenessData"
            const val RESULT_PARAM_KEY_QUERY_BALANCE_REALTIME_COMPLETENESS = "queryBalanceRCompletenessData"
        }
    }
}
