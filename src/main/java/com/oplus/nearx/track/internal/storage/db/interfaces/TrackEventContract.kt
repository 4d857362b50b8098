/*
 * Lists the names that callers and the event store share for tracked-event work. These are the
 * authority URI, method names for flushing, inserting, querying, counting, removing and
 * cache-status updates, and the string keys for arguments and results. TrackBean groups a separate
 * flush method that takes a whole track bean. The authority comes from the running app's package
 * name, read on first access to AUTHORITY_URI.
 */
package com.oplus.nearx.track.internal.storage.db.interfaces

import android.net.Uri
import com.oplus.nearx.track.internal.common.content.GlobalConfigHelper

class TrackEventContract {

    companion object {
        const val EXTRA_COMMON_PARAM_KEY_APP_ID = "appId"

        private val PACKAGE_NAME = GlobalConfigHelper.context.packageName
        private val AUTHORITY = "$PACKAGE_NAME.Track.TrackEventProvider"
        val AUTHORITY_URI: Uri = Uri.parse("content://$AUTHORITY")
    }

    class TrackEvent {
        companion object {

            //db method
            const val METHOD_FLUSH = "flush"
            const val METHOD_FLUSH_CHECK = "flushCheck"
            const val METHOD_INSERT_EVENT = "insertEvent"
            const val METHOD_QUERY_EVENT = "queryEvent"
            const val METHOD_QUERY_EVENT_COUNT = "queryEventCount"
            const val METHOD_REMOVE_EVENT = "removeEvent"
            const val METHOD_UPDATE_EVENT_CACHE_STATUS = "updateEventCacheStatus"

            //db arg
            const val EXTRA_PARAM_KEY_IS_REALTIME = "isRealTime"
            /**
             * This is the same string as Android's standard _id row column name.
             */
            const val EXTRA_PARAM_KEY_ID = "_id"
            const val EXTRA_PARAM_KEY_ID_LIST = "idList"
            const val EXTRA_PARAM_KEY_EVENT_NET_TYPE = "eventNetType"
            const val EXTRA_PARAM_KEY_EVENT_LIST = "eventList"
            /**
             * This has the same value, num, as the balance-count key in BalanceEventContract.
             */
            const val EXTRA_PARAM_KEY_UPLOAD_NUM = "num"
            const val EXTRA_PARAM_KEY_EVENT_CACHE_STATUS = "eventCacheStatus"
            const val EXTRA_PARAM_KEY_LIMIT = "limit"
            const val EXTRA_PARAM_KEY_DATA_TYPE = "dataType"
            const val EXTRA_PARAM_KEY_UPLOAD_TYPE = "uploadType"
            const val EXTRA_PARAM_KEY_START_INDEX = "startIndex"

            //db result
            const val RESULT_PARAM_KEY_QUERY_DATA = "queryData"
            const val RESULT_PARAM_KEY_RESULT_COUNT = "count"
        }
    }

    class TrackBean {
        companion object {

            //db method
            const val METHOD_FLUSH_WITH_TRACK_BEAN = "flushWithTrackBean"

            //db arg
            const val EXTRA_PARAM_KEY_TRACK_BEAN = "trackBean"
        }
    }
}
