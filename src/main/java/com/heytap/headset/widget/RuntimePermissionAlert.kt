/*
 * Shows an explanation dialog for missing Bluetooth or location runtime permissions, then asks the
 * system for them on behalf of one Activity. One instance per Activity is cached in a weak map,
 * and its constructor registers it as a lifecycle observer. At ON_CREATE it registers a
 * multi-permission launcher; at ON_DESTROY it unregisters, leaves the cache and dismisses its
 * dialog. Callers use checkPermissions, which collects what is missing and can call
 * showRequestPermissionsDialog. That dialog's button launches the request, and the outcome reaches
 * resultListener as one boolean. getInstance must run before the Activity is STARTED, because the
 * launcher cannot be registered after that.
 */
package com.heytap.headset.widget

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.heytap.headset.R
import com.oplus.melody.common.util.DeviceFeatureUtils
import com.oplus.melody.common.util.LogUtil
import java.util.WeakHashMap

/**
 * Permission request dialog.
 *
 * @property locationRationale 是否需要显示位置权限的理由
 * @property connectRationale 是否需要显示蓝牙连接权限的理由
 * @property scanRationale 是否需要显示蓝牙扫描权限的理由
 * @property resultListener 接收权限请求结果的监听器
 * @property dialog 权限请求对话框
 */
class RuntimePermissionAlert private constructor(val activity: ComponentActivity) : LifecycleObserver {

    /**
     * The rationale flags are written only in showRequestPermissionsDialog, and only for
     * permissions in the list passed there; otherwise they keep whatever an earlier call stored.
     */
    var locationRationale: Boolean = false
    var connectRationale: Boolean = false
    var scanRationale: Boolean = false
    var notificationRationale: Boolean = false
    var cancelable: Boolean = false
    /**
     * Called from the launcher callback registered in onCreate; if it is null when the result
     * arrives, the result is dropped.
     */
    var resultListener: ResultListener? = null

    /**
     * Holds the last dialog built, so a later showRequestPermissionsDialog call or onDestroy can
     * dismiss it, even if it was built but never shown.
     */
    var dialog: AlertDialog? = null

    /**
     * Null until ON_CREATE has been dispatched to this observer; the dialog button calls it
     * through ?., so a press before then requests nothing.
     */
    var permissionLauncher: ActivityResultLauncher<Array<String>>? = null

    var pendingRequest: Boolean = false

    companion object {

        private const val TAG = "RuntimePermissionAlert"

        val EMPTY: RuntimePermissionAlert? = null

        // 缓存所有对应Activity的实例
        private val instances = WeakHashMap<Activity, RuntimePermissionAlert>()

        /**
         * 通过 Activity 获取一个单例的 RuntimePermissionAlert
         * @param activity ComponentActivity实例
         * @return 与该 Activity 关联的 RuntimePermissionAlert 实例
         */
        @JvmStatic
        fun getInstance(activity: ComponentActivity): RuntimePermissionAlert {
            // Returns the cached instance for this exact Activity object; on the first call it
            // builds one, whose init block attaches it to the Activity lifecycle.
            var instance = instances[activity]
            if (instance == null) {
                instance = RuntimePermissionAlert(activity)
                instances[activity] = instance
            }
            return instance
        }

        /**
         * 检查当前应用是否持有所有必要的蓝牙权限。
         *
         * @param context 应用或组件的 Context
         * @return 如果所有必要的蓝牙权限都已授予，则返回 true；否则返回 false
         *
         * 该方法检查以下权限：
         * - Android 12 (api 31) 及以上版本：返回 true 需要同时拥有 BLUETOOTH_SCAN 和 BLUETOOTH_CONNECT 权限
         * - 低于 Android 12：始终返回 true
         */
        @JvmStatic
        fun hasBluetoothPermissions(context: Context): Boolean {
            // Both checks must pass, so for example SCAN granted with CONNECT denied gives false.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                (ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.BLUETOOTH_SCAN
                ) == PackageManager.PERMISSION_GRANTED
                        &&
                        ContextCompat.checkSelfPermission(
                            context,
                            Manifest.permission.BLUETOOTH_CONNECT
                        ) == PackageManager.PERMISSION_GRANTED)
            } else {
                // api < 31 无需运行时蓝牙权限
                true
            }
        }
    }

    init {
        // If the Activity is already past CREATED when this runs, the lifecycle replays ON_CREATE
        // to the new observer at once, so onCreate still runs.
        activity.lifecycle.addObserver(this)
    }

    // 注册权限请求结果回调
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        LogUtil.debug(TAG, "RuntimePermissionAlert($this) onCreate, mActivity: $activity")

        // AndroidX only allows this registration before the Activity reaches STARTED and throws an
        // IllegalStateException otherwise.
        permissionLauncher = activity.registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions()
        ) { permissions ->
            val granted = permissions.entries.none { !it.value }
            // granted is true only when no entry in the result map is false; an empty map also
            // gives true, since none() holds on an empty collection.
            resultListener?.onResult(granted)
        }
    }

    // 对应生命周期 清理
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        LogUtil.debug(TAG, "RuntimePermissionAlert($this) onDestroy, mActivity: $activity")

        // Drops both references to this instance, so neither the Activity lifecycle nor the cache
        // points at it once the Activity is destroyed.
        activity.lifecycle.removeObserver(this)
        instances.remove(activity)

        // 关闭弹窗
        if (dialog?.isShowing == true) {
            // Dismissing here keeps the dialog window from outliving the destroyed Activity.
            dialog?.dismiss()
        }
    }


    /**
     * 检查权限
     *
     * @param showDialog 是否显示权限请求对话框
     * @param skipLocationPermissionCheck 低于 Android 12 时是否跳过位置权限检查
     * @return 如果所有权限授予则返回 true，否则返回 false
     */
    fun checkPermissions(
        showDialog: Boolean,
        skipLocationPermissionCheck: Boolean
    ): Boolean {
        // isRequest is set to true whenever a permission is added, so it is true exactly when
        // permissionList is non-empty.
        var isRequest = false
        val permissionList = ArrayList<String>()
        // On API 31 and above only the two Bluetooth permissions are checked and location is never
        // added; below 31 only fine location is checked, and only when skipLocationPermissionCheck
        // is false, so API 30 with skip set always returns true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (ContextCompat.checkSelfPermission(
                    activity,
                    Manifest.permission.BLUETOOTH_SCAN
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                LogUtil.debug(TAG, "checkPermissions permissionList.add BLUETOOTH_SCAN")
                permissionList.add(Manifest.permission.BLUETOOTH_SCAN)
                isRequest = isRequest || true
            }
            if (ContextCompat.checkSelfPermission(
                    activity,
                    Manifest.permission.BLUETOOTH_CONNECT
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                LogUtil.debug(TAG, "checkPermissions permissionList.add BLUETOOTH_CONNECT")
                permissionList.add(Manifest.permission.BLUETOOTH_CONNECT)
                isRequest = isRequest || true
            }
        } else if (!skipLocationPermissionCheck &&
            ContextCompat.checkSelfPermission(
                activity,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            LogUtil.debug(TAG, "checkPermissions permissionList.add ACCESS_FINE_LOCATION")
            permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION)
            isRequest = isRequest || true
        }

        // 申请权限
        if (isRequest && showDialog) {
            // 显示权限请求对话框
            showRequestPermissionsDialog(permissionList)
        }

        // True means nothing is missing; this value never waits for the dialog or the system
        // prompt, whose outcome comes later through resultListener.
        return !isRequest
    }

    /**
     * 显示权限请求对话框
     *
     * @param permissionList 权限列表
     */
    @SuppressLint("InlinedApi")
    fun showRequestPermissionsDialog(permissionList: ArrayList<String>) {

        // The flags are refreshed before the new dialog is built;
        // shouldShowRequestPermissionRationale is true once the user has denied a permission
        // without asking not to be asked again.
        if (permissionList.contains(Manifest.permission.ACCESS_FINE_LOCATION)) {
            locationRationale = ActivityCompat.shouldShowRequestPermissionRationale(
                activity,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
        }
        if (permissionList.contains(Manifest.permission.BLUETOOTH_CONNECT)) {
            connectRationale = ActivityCompat.shouldShowRequestPermissionRationale(
                activity,
                Manifest.permission.BLUETOOTH_CONNECT
            )
        }
        if (permissionList.contains(Manifest.permission.BLUETOOTH_SCAN)) {
            scanRationale = ActivityCompat.shouldShowRequestPermissionRationale(
                activity,
                Manifest.permission.BLUETOOTH_SCAN
            )
        }
        if (permissionList.contains(Manifest.permission.POST_NOTIFICATIONS)) {
            ActivityCompat.shouldShowRequestPermissionRationale(
                activity,
                Manifest.permission.POST_NOTIFICATIONS
            )
        }

        // toTypedArray makes a new array, and the button lambda captures it, so later changes to
        // permissionList do not change what is requested.
        val rawPermissionList = permissionList.toTypedArray()
        // Dismissing a still-showing dialog from an earlier call keeps at most one on screen per
        // instance.
        if (dialog?.isShowing == true) {
            dialog?.dismiss()
        }
        val v =
            LayoutInflater.from(activity).inflate(R.layout.heymelody_app_dialog_permission_statement, null)

        // Each section of the statement layout is made visible only for permissions in the list
        // and hidden otherwise; each summary string takes the app name as its format argument.
        if (permissionList.contains(Manifest.permission.ACCESS_FINE_LOCATION)) {
            LogUtil.debug(TAG, "showRequestPermissionsDialog contains ACCESS_FINE_LOCATION")
            v.findViewById<AppCompatTextView>(R.id.location_permission_title).visibility =
                View.VISIBLE
            v.findViewById<AppCompatTextView>(R.id.location_permission_summary).visibility =
                View.VISIBLE
            v.findViewById<AppCompatTextView>(R.id.location_permission_summary).text =
                activity.getString(
                    R.string.heymelody_app_permission_summary_location,
                    DeviceFeatureUtils.getAppName(activity)
                )
        } else {
            v.findViewById<AppCompatTextView>(R.id.location_permission_title).visibility =
                View.GONE
            v.findViewById<AppCompatTextView>(R.id.location_permission_summary).visibility =
                View.GONE
        }
        // One Bluetooth section covers both CONNECT and SCAN, so a list holding only CONNECT still
        // shows it with the same summary string.
        if (permissionList.contains(Manifest.permission.BLUETOOTH_CONNECT) || permissionList.contains(
                Manifest.permission.BLUETOOTH_SCAN
            )
        ) {
            LogUtil.debug(
                TAG,
                "showRequestPermissionsDialog contains BLUETOOTH_CONNECT or BLUETOOTH_SCAN"
            )
            v.findViewById<AppCompatTextView>(R.id.bluetooth_permission_title).visibility =
                View.VISIBLE
            v.findViewById<AppCompatTextView>(R.id.bluetooth_permission_summary).visibility =
                View.VISIBLE
            v.findViewById<AppCompatTextView>(R.id.bluetooth_permission_summary).text =
                activity.getString(
                    R.string.heymelody_app_permission_summary_bluetooth_scan,
                    DeviceFeatureUtils.getAppName(activity)
                )
        } else {
            v.findViewById<AppCompatTextView>(R.id.bluetooth_permission_title).visibility =
                View.GONE
            v.findViewById<AppCompatTextView>(R.id.bluetooth_permission_summary).visibility =
                View.GONE
        }

        // This section appears only when a caller passes POST_NOTIFICATIONS directly, because
        // checkPermissions never adds it.
        if (permissionList.contains(Manifest.permission.POST_NOTIFICATIONS)) {
            LogUtil.debug(TAG, "showRequestPermissionsDialog contains POST_NOTIFICATIONS")
            v.findViewById<AppCompatTextView>(R.id.notification_permission_title).visibility =
                View.VISIBLE
            v.findViewById<AppCompatTextView>(R.id.notification_permission_summary).visibility =
                View.VISIBLE
            v.findViewById<AppCompatTextView>(R.id.notification_permission_summary).text =
                activity.getString(
                    R.string.melody_common_heymelody_request_notification_permission,
                    DeviceFeatureUtils.getAppName(activity)
                )
        } else {
            v.findViewById<AppCompatTextView>(R.id.notification_permission_title).visibility =
                View.GONE
            v.findViewById<AppCompatTextView>(R.id.notification_permission_summary).visibility =
                View.GONE
        }

        // There is no negative button and cancelable is false, so the user can close the dialog
        // only through the grant button, which starts the system request through
        // permissionLauncher.
        val builder = AlertDialog.Builder(activity)
        builder.setTitle(activity.getString(R.string.melody_common_permission_statement))
            .setView(v)
            .setPositiveButton(
                activity.getString(R.string.melody_common_grant_authorization)
            ) { _, _ -> permissionLauncher?.launch(rawPermissionList) }
            .setCancelable(false)
        // The dialog is stored even when it is not shown below, so dialog always refers to the
        // latest one built.
        dialog = builder.create()
        // Showing a window for a finishing or destroyed Activity would fail, so in that case the
        // dialog is built but never shown.
        if (!activity.isDestroyed && !activity.isFinishing) {
            dialog?.show()
        }
    }


    /**
     * 权限请求结果的回调接口
     */
    fun interface ResultListener {
        /**
         * Receives true only when the launcher result map holds no denied permission.
         */
        fun onResult(granted: Boolean)
    }
}
