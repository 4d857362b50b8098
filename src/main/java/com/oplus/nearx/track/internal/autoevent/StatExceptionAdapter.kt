/*
 * Turns a captured exception record into a preset crash event. The entity's fields are copied into
 * a new JSON object, the event is tracked through the TrackApi instance for the entity's module,
 * and the exception text is then logged.
 */
package com.oplus.nearx.track.internal.autoevent

import com.oplus.nearx.track.ExceptionAdapter
import com.oplus.nearx.track.TrackApi
import com.oplus.nearx.track.internal.db.ExceptionEntity
import com.oplus.nearx.track.internal.utils.Logger
import com.oplus.nearx.track.internal.utils.TrackParseUtil
import com.oplus.nearx.track.internal.utils.logger
import org.json.JSONObject

internal class StatExceptionAdapter : ExceptionAdapter() {

    override fun recordException(entity: ExceptionEntity): Boolean {
        TrackApi.getInstance(entity.moduleId).track(
                "\$preset_event",
                "\$app_crash",
                JSONObject().apply {
                    TrackParseUtil.convertToJsonByTrackField(entity, this)
                })

        logger.d("TrackCrash", "recordException----->${entity.exception}")
        // Always reports success once the event has been passed to track.
        return true
    }

}
