/*
 * Gives other processes access to per-module track storage and upload through a content provider.
 * update() reads the module id from path segment 0 and the method name from segment 1, looks up
 * that module's TrackAccountDb, and either runs the call directly or posts a task to a queue.
 * Results reach the caller as change notifications that carry its callbackID. query() works
 * differently: segment 0 is the method name, and rows are copied into a CursorWindow wrapped by
 * one of the two nested cursors. Those cursors' column names must stay in the same order as the
 * column indexes written in query().
 */
package com.heytap.nearx.track.internal.storage.db

import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.database.AbstractWindowedCursor
import android.database.Cursor
import android.database.CursorWindow
import android.net.Uri
import android.util.Base64
import com.heytap.nearx.track.internal.storage.data.TrackAccountData
import com.heytap.nearx.track.internal.storage.data.TrackCoreAllNetBean
import sdk.platform.common.util.TrackKit
import sdk.platform.track.runtime.RealTimeDispatcher
import sdk.platform.track.runtime.TrackEnv
import sdk.platform.track.runtime.internal.core.UploadGate
import sdk.platform.track.runtime.internal.core.context.TrackContext
import sdk.platform.track.runtime.internal.core.task.TaskQueue
import sdk.platform.track.runtime.internal.log.TrackLogger
import sdk.platform.track.runtime.internal.storage.TrackDbManager
import sdk.platform.track.runtime.internal.storage.bean.NetEventBean
import sdk.platform.track.runtime.internal.storage.db.CloseTask
import sdk.platform.track.runtime.internal.storage.db.InsertAccountTask
import sdk.platform.track.runtime.internal.storage.db.InsertTrackMetaBeanCallback
import sdk.platform.track.runtime.internal.storage.db.InsertTrackMetaBeanTask
import sdk.platform.track.runtime.internal.storage.db.RemoveTrackMetaBeanTask
import sdk.platform.track.runtime.internal.storage.db.TrackAccountDb
import sdk.platform.track.runtime.internal.storage.db.TrackUriPaths
import sdk.platform.track.runtime.internal.storage.db.UpdateUploadTryCountTask
import sdk.platform.track.runtime.internal.upload.RealTimeUploader
import sdk.platform.track.runtime.internal.util.json.TrackJsonCodec
import org.json.JSONObject

class DataProvider : ContentProvider(){
    /**
     * The provider's own queue, used for the remove, try-count and close tasks that receive the
     * provider itself. It is separate from each database's taskQueue.
     */
    private val taskQueue = TaskQueue()


    /**
     * Synchronized on the provider instance. moduleId must parse as a Long, otherwise
     * NumberFormatException is thrown.
     */
    @Synchronized
    fun getDb(moduleId: String): TrackAccountDb {
        return TrackDbManager.instance.get().getDb(moduleId.toLong())
    }


    /**
     * Ignores its input and returns null; writes arrive through update().
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri? {


        return null
    }

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String>?
    ): Int {

            TrackLogger.log("DataProvider  update   Uri is $uri and value is $values ",
                    "ProcessData")
            // Path segment 0 is the module id and segment 1 is the method name; fewer than two
            // segments throws.
            var paths = uri.getPathSegments()
            val moduleId = paths[0]
            val dbMethodName = paths[1]
            // Returns before dispatch, so no task runs and no notification is sent.
            if (values == null) {
                return 0
            }

            when (dbMethodName) {

                "startUpload" -> {
                    // These return nullable values. isContainRealtime is only read when
                    // shouldUpload is false, and it must be present then.
                    val isContainRealtime = values.getAsBoolean("isContainRealtime")
                    val trackNum = values.getAsInteger("TrackNum")
                    val realTimeSampling = RealTimeDispatcher.get(moduleId.toLong())

                    TrackLogger.log(
                            "Not main process need upload  moduleID $moduleId trackNum $trackNum  isContainRealtime  ${isContainRealtime}  ",
                            "RealTimeDataReceiver")

                    // When the sampler accepts trackNum, the gate is released before the module
                    // uploads. Otherwise, a batch that contains real-time data is uploaded right
                    // away for the ids returned by TrackKit.queryModuleIds.
                    if (realTimeSampling.shouldUpload(trackNum)) {
                        UploadGate.release()
                        realTimeSampling.upload()
                    } else if (isContainRealtime) {
                        TrackLogger.log(
                                "moduleId=[$moduleId], realTimeData, upload soon inMainProcess",
                                "RealTimeDataReceiver")
                        RealTimeUploader.upload(RealTimeUploader.instance.handle(), TrackKit.queryModuleIds(moduleId.toLong()))
                    }

                }

                "insertOrUpdateAccount" -> {
                    // startTime may be null; the other fields are non-null and their keys must be
                    // present. The insert is queued on the database's own queue and sends no
                    // notification.
                    val db = getDb(moduleId)
                    val _id = values.getAsLong("_id")
                    val startTime = values.getAsLong("startTime")
                    val endTime: Long = values.getAsLong("endTime")

                    val postCount: Long = values.getAsLong("postCount")
                    val successRequestCount: Long = values.getAsLong("successRequestCount")
                    val failRequestCount: Long = values.getAsLong("failRequestCount")
                    val failRequestReason: String = values.getAsString("failRequestReason")
                    val data = TrackAccountData(_id, startTime, endTime, postCount, successRequestCount,
                            failRequestCount,
                            failRequestReason)
                    db.taskQueue.post(InsertAccountTask(db, data))

                }

                "insertTrackMetaBeanList" -> {
                    // values holds "size" plus one JSON string per index. For example, size "2"
                    // reads keys "0" and "1". Each string carries a "ClassName" entry.
                    val len = values.getAsString("size").toInt()
                    val list = mutableListOf<NetEventBean>()
                    for (i in 0 until len) {
                        val json: String = values.getAsString("${i}")
                        val jsonObj = JSONObject(json)
                        var clazz:Class<*>?
                         try{ clazz= Class.forName(jsonObj.getString("ClassName"), false, javaClass.classLoader)}catch (e:Exception){
                             clazz =TrackCoreAllNetBean::class.java
                         }
                         if (clazz == null || !NetEventBean::class.java.isAssignableFrom(clazz)) {
                             clazz = TrackCoreAllNetBean::class.java
                         }
                        jsonObj.remove("ClassName")
                        // Beans that decode to null are skipped, so the list can be shorter than
                        // size.
                        val obj = TrackJsonCodec.fromJson(json, clazz) as NetEventBean?
                        if (obj != null) {
                            list.add(obj)
                        }
                    }

                    val db = getDb(moduleId)
                    // Inserted on the database's queue; the callback reports the insert result as
                    // "Int".
                    db.taskQueue.post(InsertTrackMetaBeanTask(db, list, object :
                        InsertTrackMetaBeanCallback {

                        override fun invoke(result: Int) {
                            notifyDataChanged(moduleId, values, "Int", result, "insertTrackMetaBeanList")
                        }
                    }))

                }

                "removeTrackMetaBeanList" -> {
                    // Runs on the provider's queue; the task gets the provider, the raw values and
                    // the module id.
                    taskQueue.post(RemoveTrackMetaBeanTask(this, values, moduleId))

                }

                "clearOverdueData" -> {
                    // Runs synchronously on the calling thread, and the deleted count is notified
                    // straight away.
                    val db = getDb(moduleId)
                    val overdueTime = values.getAsLong("overdueTime")
                    val ntpTime = values.getAsLong("ntpTime")
                    notifyDataChanged(moduleId, values, "Int", db.deleteOverdue(overdueTime, ntpTime),
                        "clearOverdueData")

                }

                "clearOverdueNotCoreData" -> {
                    // Makes the same deleteOverdue call as clearOverdueData; only the notification
                    // type differs.
                    val db = getDb(moduleId)
                    val overdueTime = values.getAsLong("overdueTime")
                    val ntpTime = values.getAsLong("ntpTime")
                    notifyDataChanged(moduleId, values, "Int", db.deleteOverdue(overdueTime, ntpTime),
                        "clearOverdueNotCoreData")

                }

                "updateUploadtryCount" -> {
                    // Queued on the provider's queue; the task reads its own arguments from
                    // values.
                    taskQueue.post(UpdateUploadTryCountTask(this, values, moduleId))

                }

                "close" -> {
                    // Queued on the provider's queue, so it runs after the remove and try-count
                    // tasks posted before it.
                    taskQueue.post(CloseTask(this, moduleId))

                }
            }

        // The return value carries no result; answers travel through notifyDataChanged.
        return 0
    }

    /**
     * Deletes nothing; deletions go through the removal and clear methods of update().
     */
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        return 0
    }


    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? {
        TrackLogger.log("DataProvider  query   Uri is $uri",
                "ProcessData")
        // Unlike update(), segment 0 here is the method name and the module id comes later.
        val paths = uri.getPathSegments()
        val dbMethodName = paths[0]
        var cursor: AbstractWindowedCursor ?= null
        when (dbMethodName) {

            "takeoutAccountToUpload" -> {
                // The path is takeoutAccountToUpload/<module id>/<account id>/<limit>, for example
                // .../takeoutAccountToUpload/12/0/50.
                val db = getDb(paths[1])
                val accountId = paths[2].toLong()
                val limit = paths[3].toInt()
                val data = db.takeoutAccount(limit, accountId)
                if (data != null) {
                    // The seven columns must match TrackAccountCursor's names in the same order.
                    // allocRow adds row j before its cells are filled.
                    val  cursorWindow = CursorWindow("TrackAccountData")
                    cursorWindow.setNumColumns(7)
                    val size = data.size
                    for (j in 0 until size) {
                        cursorWindow.allocRow()
                        val rowBean = data[j]
                        cursorWindow.putLong(rowBean.get_id(), j, 0)

                        cursorWindow.putLong(rowBean.getStartTime(), j, 1)

                        cursorWindow.putLong(rowBean.getEndTime(), j, 2)

                        cursorWindow.putLong(rowBean.getPostCount(), j, 3)

                        cursorWindow.putLong(rowBean.getSuccessRequestCount(), j, 4)
                        cursorWindow.putLong(rowBean.getFailRequestCount(), j, 5)

                        cursorWindow.putString(rowBean.getFailRequestReason(), j, 6)

                    }
                    // If takeoutAccount returns null, cursor stays null and query() returns null.
                    cursor = TrackAccountCursor(cursorWindow)
                }
            }

            "queryTrackMetaBeanList" -> {
                val dbName = paths[1]
                // Path segment 4 names the bean class. A missing class, or one that is not a
                // NetEventBean, makes asSubclass or forName throw; that is caught here as null,
                // and no cursor is built.
                var className = try {
                    Class.forName(paths[4].toString(), false, javaClass.classLoader)
                        .asSubclass(NetEventBean::class.java)
                }catch (e:Exception){
                    null
                }
                if(className!=null) {
                    // Segment 1 is the module id, segment 2 the start value and segment 3 the row
                    // count.
                    val db = getDb(dbName)
                    val start = paths[2].toLong()
                    val count = paths[3].toInt()
                    val data = db.queryTrackMetaBeans(start, count, className!!)
                    if (data != null) {
                        val  cursorWindow = CursorWindow("TrackAccountData")
                        // The twelve columns match TrackMetaBeanCursor's names, index 0 to 11.
                        cursorWindow.setNumColumns(12)
                        val size = data.size
                        for (j in 0 until size) {
                            cursorWindow.allocRow()
                            val rowBean = data[j]
                            cursorWindow.putLong(rowBean.get_id(), j, 0)

                            cursorWindow.putString(rowBean.getEventType(), j, 1)
                            cursorWindow.putString(rowBean.getEventId(), j, 2)
                            cursorWindow.putLong(rowBean.getEventTime(), j, 3)

                            cursorWindow.putLong(rowBean.getEventCount(), j, 4)

                            cursorWindow.putString(rowBean.getAppVersion(), j, 5)

                            cursorWindow.putString(rowBean.getAccess(), j, 6)
                            cursorWindow.putString(rowBean.getSequenceId(), j, 7)

                            cursorWindow.putLong(rowBean.getUploadTryCount(), j, 8)

                            cursorWindow.putString(rowBean.getSessionId(), j, 9)
                            cursorWindow.putString(rowBean.getEventInfo(), j, 10)
                            cursorWindow.putString(rowBean.getEventExtField(), j, 11)
                        }
                        cursor = TrackMetaBeanCursor(cursorWindow)
                    }
                }
            }


        }
        // Null unless a known method returned data.
        return cursor
    }

    override fun onCreate(): Boolean {
        // A local copy of the context property, so the null check lets the compiler narrow it.
        val context = context
        if (!TrackEnv.isInit && context != null) {
            TrackContext.instance.attach(context.getApplicationContext() as Application)
        }
        return true
    }

    override fun getType(uri: Uri): String? {
        return null
    }

    // Notifies observers on <dataUri>/moduleID/type/callbackID/columnName/<URL-safe Base64 of the value>
    fun notifyDataChanged(
            moduleID: String,
            values: ContentValues,
            columnName: String?,
            obj: Any?,
            type: String?
    ) {
        // A null result is sent as "unknown". Unlike ConfigProvider, no object is turned into JSON
        // here.
        val result = obj?.toString() ?: "unknown"
        TrackContext.instance.application().contentResolver?.run {
            // Same URI shape as ConfigProvider, based on dataUri. For example, a result of 3 for
            // module "12", type "clearOverdueData", callbackID "5" gives
            // <dataUri>/12/clearOverdueData/5/Int/<encoded "3">.
            notifyChange(
                    Uri.parse(
                            "${TrackUriPaths.instance.dataUri()}/$moduleID" +
                                    "/${type}"+"/${values
                                    .getAsString(
                                            "callbackID")}/${columnName
                                    ?: "unknown"}/${try {
                                Base64.encode(result.toByteArray(),Base64.URL_SAFE).toString(Charsets.UTF_8)
                            } catch (e:Exception){""}}"), null)
        }
    }


    /**
     * Serves a window already filled by query(). The row count comes from the window, and column
     * names map by position to the indexes written there.
     */
    class TrackMetaBeanCursor(cursorWindow:CursorWindow):AbstractWindowedCursor(){
       init {
            setWindow(cursorWindow)
        }

        override fun getColumnNames(): Array<out String> {
            return arrayOf("_id","eventType","eventId","eventTime","eventCount","appVersion",
                    "access","sequenceId","uploadTryCount","sessionId","eventInfo","eventExtField")
        }

        override fun getCount(): Int {
                return window.numRows
        }

    }

    /**
     * Same scheme for account rows, using seven columns in the order written by
     * takeoutAccountToUpload.
     */
    class TrackAccountCursor(cursorWindow:CursorWindow):AbstractWindowedCursor(){
        init {
            setWindow(cursorWindow)
        }

        override fun getColumnNames(): Array<out String> {
            return arrayOf("_id","startTime","endTime","postCount","successRequestCount","failRequestCount",
                    "failRequestReason")
        }

        override fun getCount(): Int {
            return window.numRows
        }
    }
}
