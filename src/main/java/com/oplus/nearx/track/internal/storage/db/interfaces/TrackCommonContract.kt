/*
 * Names the content URI, the method names, and the argument and result keys for storing and
 * reading app ID lists and per-app configuration. The authority is built from the running app's
 * package name on first access to AUTHORITY_URI.
 */
package com.oplus.nearx.track.internal.storage.db.interfaces

import android.net.Uri
import com.oplus.nearx.track.internal.common.content.GlobalConfigHelper

class TrackCommonContract {

    companion object {
        /**
         * Touching AUTHORITY_URI reads GlobalConfigHelper.context, so it must already be set.
         */
        private val PACKAGE_NAME = GlobalConfigHelper.context.packageName
        private val AUTHORITY = "$PACKAGE_NAME.Track.TrackCommonProvider"
        val AUTHORITY_URI: Uri = Uri.parse("content://$AUTHORITY")
    }

    class AppIds {
        companion object {
            //db method
            const val METHOD_SAVE = "saveAppIds"
            const val METHOD_QUERY = "queryAppIds"

            //db arg
            const val EXTRA_PARAM_KEY_APP_IDS = "appIds"

            //db result
            const val RESULT_PARAM_KEY_APP_IDS_ARRAY = "appIdsArray"
        }
    }

    class AppConfig {
        companion object {
            //db method
            const val METHOD_SAVE = "saveAppConfig"
            const val METHOD_QUERY = "queryAppConfig"

            //db arg
            const val EXTRA_PARAM_KEY_APP_CONFIG = "appConfig"
            const val EXTRA_PARAM_KEY_APP_ID = "appId"

            //db result
            const val RESULT_PARAM_KEY_APP_CONFIG = EXTRA_PARAM_KEY_APP_CONFIG

            //proxy method
            const val METHOD_SAVE_CUSTOM_HEAD = "saveCustomHead"
        }
    }
}
