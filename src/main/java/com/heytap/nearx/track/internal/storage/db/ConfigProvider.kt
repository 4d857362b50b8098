/*
 * Lets other processes run config-database requests through this content provider. A caller
 * encodes the request in the URI passed to update(): segment 0 is an id and segment 1 is the
 * method name, with the arguments in ContentValues. update() hands the work to mainIo with a
 * callback and returns 0 at once. Each callback calls notifyDataChanged, which puts the result
 * into a change-notification URI together with the caller's callbackID, so an observer of that URI
 * can match the answer to its request. insert, delete, query and getType do no work.
 */
package com.heytap.nearx.track.internal.storage.db

import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.util.Base64
import com.heytap.nearx.track.internal.storage.data.ModuleConfig
import com.heytap.nearx.track.internal.storage.data.ModuleIdData
import sdk.platform.common.util.TrackKit
import sdk.platform.track.runtime.TrackEnv
import sdk.platform.track.runtime.internal.core.context.TrackContext
import sdk.platform.track.runtime.internal.log.TrackLogger
import sdk.platform.track.runtime.internal.storage.db.ConfigDbInitializer
import sdk.platform.track.runtime.internal.storage.db.InsertModuleConfigCallback
import sdk.platform.track.runtime.internal.storage.db.InsertModuleIdDataCallback
import sdk.platform.track.runtime.internal.storage.db.QueryModuleConfigCallback
import sdk.platform.track.runtime.internal.storage.db.QueryModuleIdsCallback
import sdk.platform.track.runtime.internal.storage.db.TrackConfigDbMainIo
import sdk.platform.track.runtime.internal.storage.db.TrackUriPaths
import org.json.JSONObject
import java.util.HashSet

/**
 * The only entry point that does work is update(); onCreate only prepares the tracking context.
 */
class ConfigProvider : ContentProvider() {
    /**
     * Resolved on first access through TrackKit.lazy from ConfigDbInitializer.instance; the first
     * access happens inside update().
     */
    val mainIo: TrackConfigDbMainIo by TrackKit.lazy(ConfigDbInitializer.instance)

    // Notifies observers on <configUri>/moduleID/type/callbackID/columnName/<URL-safe Base64 of the value>
    fun notifyDataChanged(
        moduleID: String,
        values: ContentValues,
        columnName: String?,
        obj: Any?,
        type: String?
    ) {

        // Turns the callback result into text based on columnName: "Int" and "Set" use toString(),
        // so an Int 1 gives "1" and a set holding 3 gives "[3]". Any other columnName gives
        // "unknown".
        val report: String =
                when (columnName) {
                    "Int" ->obj.toString()
                    "Set" ->obj.toString()
                    "ModuleConfig" ->{
                            if(obj!=null) {
                                val className=obj.javaClass.name
                                val json=JSONObject()
                                // declaredFields lists only fields declared on the object's own
                                // class, not inherited ones; isAccessible lets private fields be
                                // read.
                                val fields=obj.javaClass.declaredFields
                                for (field in fields){
                                    field?.let{
                                        val varName=it.name
                                        it.isAccessible=true
                                        val value=it.get(obj)
                                        json.put(varName,value)
                                    }
                                }
                                // Added after the fields, so the receiver can tell which class to
                                // rebuild; a field that is also named ClassName gets overwritten
                                // here.
                                json.put("ClassName",className)
                                json.toString()?:"unknown"
                            }else{
                                "unknown"
                            }

                    }
                    else->"unknown"

                }


        // Without a content resolver no notification is sent, and the caller receives no answer.
        TrackContext.instance.application().contentResolver?.run {
            // Example: moduleID "12", type "queryModuleIds", callbackID "7", columnName "Set"
            // gives <configUri>/12/queryModuleIds/7/Set/<encoded "[3]">. URL_SAFE uses '-' and '_'
            // in place of '+' and '/'. If encoding throws, the last segment is empty.
            notifyChange(
                Uri.parse(
                    "${TrackUriPaths.instance.configUri()}/${moduleID}" +
                            "/${type}" +
                            "/${values.getAsString("callbackID")}/${columnName
                                ?: "unknown"}/${try {
                        Base64.encode(report.toByteArray(), Base64.URL_SAFE).toString(Charsets.UTF_8)
                    } catch (e:Exception){""}}"
                ), null
            )
        }
    }


    /**
     * Ignores its input and returns null; requests arrive through update().
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null

    }


    /**
     * Deletes nothing and reports 0 rows.
     */
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        return 0
    }

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String>?
    ): Int {

            TrackLogger.log("ConfigProvider  update   Uri is $uri and value is $values ", "ProcessData")
            // The URI needs at least two path segments, because indexing a shorter list throws.
            var paths = uri.getPathSegments()
            val id = paths[0]
            val dbMethodName = paths[1]
            // Returns before dispatch, so no notification is sent and the caller's callback never
            // fires.
            if (values == null) {
                return 0
            }

            when (dbMethodName) {
                "insertOrUpdateModuleConfig" -> {
                    // _id and moduleId may be null when absent. The four string values are
                    // assigned to non-null String, so each of those keys must be present or the
                    // assignment throws.
                    val _id = values.getAsLong("_id")
                    val moduleId = values.getAsLong("moduleId")

                    val url: String = values.getAsString("url")
                    // The "channel" value fills the ModuleConfig argument that comes after url.
                    val key: String = values.getAsString("channel")
                    val headProperty: String = values.getAsString("headProperty")
                    val eventProperty: String = values.getAsString("eventProperty")
                    mainIo.insertModuleConfig(ModuleConfig(
                            _id,
                            moduleId,
                            url,
                            key,
                            headProperty,
                            eventProperty
                    ), object : InsertModuleConfigCallback {
                        // Runs when mainIo finishes, not inside update(), and reports the insert
                        // result as "Int" under the same id and callbackID.
                        override fun invoke(result: Int) {
                            notifyDataChanged(id, values, "Int", result,
                                    "insertOrUpdateModuleConfig")
                        }

                    })
                }

                "insertOrUpdateModuleIdData" -> {

                    val _id = values.getAsLong("_id")
                    val moduleId = values.getAsLong("moduleId")
                    // createTime and updateTime must be present, because they are held in non-null
                    // Long.
                    val createTime: Long = values.getAsLong("createTime")
                    val updateTime: Long = values.getAsLong("updateTime")
                    mainIo.insertModuleIdData(ModuleIdData(
                            _id,
                            moduleId,
                            createTime,
                            updateTime
                    ), object : InsertModuleIdDataCallback {
                        override fun invoke(result: Int) {
                            notifyDataChanged(id, values, "Int", result,
                                    "insertOrUpdateModuleIdData")

                        }
                    })

                }

                "queryModuleConfig" -> {
                    // Here the path id must parse as a Long module id. Only the first config is
                    // reported; an empty list passes null, which is reported as "unknown".
                    mainIo.queryModuleConfig(id.toLong(), object : QueryModuleConfigCallback {
                        override fun invoke(result: List<ModuleConfig>) {
                            notifyDataChanged(id, values, "ModuleConfig", result.firstOrNull(),
                                    "queryModuleConfig")
                        }
                    })
                }

                "queryModuleIds" -> {
                    // The path id is not passed to the query and only appears in the notification
                    // path.
                    mainIo.queryTrackIds(object : QueryModuleIdsCallback {
                        override fun invoke(result: HashSet<Long>) {
                            notifyDataChanged(id, values, "Set", result,
                                    "queryModuleIds")
                        }
                    })
                }


            }

        // The return value carries no result; the outcome reaches the caller only through
        // notifyDataChanged.
        return 0


    }


    override fun onCreate(): Boolean {
        // Attaches the tracking context only when it is not yet initialised. The cast requires the
        // provider's context to be an Application.
        if (!TrackEnv.isInit && context != null) {
            TrackContext.instance.attach(context as Application)
        }
        return true
    }


    /**
     * No MIME type is reported for any URI.
     */
    override fun getType(uri: Uri): String? {
        return null
    }


    /**
     * Reads are not served here; results come back through notifications.
     */
    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? {
        return null
    }
}
