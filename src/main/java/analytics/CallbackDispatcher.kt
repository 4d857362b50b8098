/*
 * Implements several listener interfaces in one object and routes each event by the integer kind,
 * casting the untyped target to the type that branch expects. Preference changes either go to a
 * delegate, or cancel the target's pending future, start a new asynchronous command chain and
 * store its future back on the target. Permission results use rationale flags held in static
 * PermissionState fields to decide between resuming a scan and showing a settings dialog. The
 * remaining callbacks pass a click, a page position or an enabled flag on to the target.
 */
package analytics

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.preference.Preference
import androidx.core.app.ActivityCompat
import app.async.BluetoothHelper
import app.async.FeatureOptions
import app.async.ThreadUtils
import app.dialog.AlertDialogBuilder
import app.headset.support.GeneralHelper
import app.quaverex.EventSource
import app.media.util.PermissionRequester
import app.melody.callback.DispatchingFunction
import app.melody.task.TaskSupplier
import permission.PermissionState
import app.playtone.ErrorRecoveryFunction
import app.result.SentinelResult
import location.LocationRecord
import app.ui.multiconnection.DispatchingConsumer
import app.ui.voiceassist.CompletionStageAdapter
import app.ui.voiceassist.VoiceCommandFragment
import app.ui.voiceassist.VoiceCommandStatusHandler
import com.garberex.appcompat.indicator.COUIPageIndicator
import com.garberex.appcompat.preference.COUIRecommendedPreference
import com.oplus.melody.R
import com.oplus.melody.common.util.DeviceFeatureUtils
import com.oplus.melody.common.util.LogUtil
import com.oplus.melody.model.repository.earphone.EarphoneRepository2
import com.oplus.melody.model.repository.earphone.SetCommandStatusDTO
import com.oplus.melody.ui.component.control.guide.GuideInfo
import com.oplus.melody.ui.component.detail.collectlogs.CollectLogsItem
import com.oplus.melody.ui.component.detail.questiontips.QuestionTipsItem
import com.oplus.melody.ui.component.detail.spatial.SpatialSoundItem
import com.oplus.melody.ui.component.detail.voiceassist.VoiceAssistController
import com.oplus.melody.ui.component.detail.voiceassist.VoiceAssistItem
import headset.shoot.ClickAction
import headset.shoot.HeadSetShootFragment
import ui.callback.DialogClickListener
import ui.callback.FragmentConsumer
import java.util.concurrent.CompletableFuture

/**
 * Shared callback; [kind] selects which behaviour applies to [target].
 */
class CallbackDispatcher(
    val target: Any?,
    val kind: Int,
) : PermissionRequester.Callback,
    COUIPageIndicator.OnDotClickListener,
    COUIRecommendedPreference.OnItemClickListener,
    Preference.OnPreferenceChangeListener,
    PermissionRequester.Event,
    EventSource.RenmeZoFilterCallback,
    EventSource.EventCallback {

    /**
     * Ignores kind and always treats target as a QuestionTipsItem, so a target of any other type
     * throws ClassCastException.
     */
    override fun b(view: View?) {
        QuestionTipsItem.onItemClick(target as QuestionTipsItem, view)
    }

    /**
     * Kind 5 returns whatever the delegate decides, while kind 10 and every other kind return true
     * right away, so the preference accepts the new value before the asynchronous command
     * completes.
     */
    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        when (kind) {
            5 -> return SpatialSoundItem.handlePreferenceChange(target as SpatialSoundItem, preference, newValue)
            10 -> {
                val controller = target as VoiceAssistController
                // newValue must be a Boolean here, because a null or non-Boolean value throws on
                // the cast.
                val booleanValue = newValue as Boolean
                val pending = controller.pendingFuture
                // Cancelling the earlier request before starting a new one means the controller
                // tracks at most one detection request at a time. The future stored on the
                // controller is the raw request, not the chained callbacks.
                if (pending != null) {
                    pending.cancel(true)
                }
                val address = controller.address
                // The fixed command number 57 and the new switch state are sent for the
                // controller's address.
                val newFuture: CompletableFuture<SetCommandStatusDTO> = EarphoneRepository2.getInstance().setDetectionAsync(address, 57, booleanValue)
                controller.pendingFuture = newFuture
                // The success consumer runs on the main executor with the requested value. Any
                // failure reaches ErrorRecoveryFunction with the same value, whether it comes from
                // the request itself or from that consumer.
                newFuture.thenAcceptAsync(FragmentConsumer(controller, booleanValue, 3), ThreadUtils.ThreadHolder.mainExecutor).exceptionally(ErrorRecoveryFunction(controller, booleanValue, 4) as java.util.function.Function<Throwable, Void?>)
                return true
            }
            else -> {
                val modes = VoiceCommandFragment.ID_LIST
                val booleanValue = newValue as Boolean
                val fragment = target as VoiceCommandFragment
                val pending = fragment.pendingFuture
                if (pending != null) {
                    pending.cancel(true)
                }
                var future: CompletableFuture<*>
                // Only switching on runs a preliminary step. TaskSupplier runs on the common pool
                // because supplyAsync gets no executor, and its result is then composed on the
                // main executor through the status handler. Switching off uses an
                // already-completed TRUE future instead, so both paths feed the same next stage.
                if (booleanValue) {
                    val future1 = CompletableFuture.supplyAsync(TaskSupplier(fragment, 11))
                    val handler = VoiceCommandStatusHandler(fragment, 1)
                    future = future1.thenComposeAsync(CompletionStageAdapter(handler, 0) as java.util.function.Function<Any?, CompletableFuture<Any?>>, ThreadUtils.ThreadHolder.mainExecutor)
                } else {
                    future = CompletableFuture.completedFuture(java.lang.Boolean.TRUE)
                }
                val function = DispatchingFunction(fragment, booleanValue, 5)
                // No executor is given here, so this stage runs on the thread that completes the
                // previous one. On the off path that future is already complete, so the stage runs
                // at once on the calling thread.
                val future1 = (future as CompletableFuture<Any?>).thenCompose(CompletionStageAdapter(function, 1) as java.util.function.Function<Any?, CompletableFuture<Any?>>)
                val record = LocationRecord(fragment, booleanValue, 1)
                // The stored future is the final stage of the chain, so the next change cancels
                // this tail. The completion consumer runs on the main executor whether the chain
                // succeeded or failed.
                fragment.pendingFuture = future1.whenCompleteAsync(DispatchingConsumer(record, 28), ThreadUtils.ThreadHolder.mainExecutor)
                return true
            }
        }
    }

    /**
     * Kind 9 goes to the collect-logs item, and every other kind treats target as a
     * VoiceAssistItem.
     */
    override fun onAction() {
        when (kind) {
            9 -> CollectLogsItem.handleAction(target as CollectLogsItem)
            else -> VoiceAssistItem.handleAction(target as VoiceAssistItem)
        }
    }

    /**
     * A dot click moves the guide's pager to the tapped position, and no range check happens here.
     */
    override fun e(position: Int) {
        val guideInfo = target as GuideInfo
        guideInfo.mViewPager.setCurrentItem(position)
    }

    /**
     * The result map is keyed by permission name with Boolean values. granted becomes true only
     * for a non-empty map, and any denied entry clears it again. An empty map leaves both granted
     * and shouldGoAppSettings false, so it is treated as not granted and no settings dialog
     * appears.
     */
    override fun onPermissionResult(result: Any?) {
        val map = result as Map<*, *>
        LogUtil.d("RuntimePermissionAlert", "requestPermissionResult: ${map}")
        val appCompatActivity = target as PermissionState
        val alert = appCompatActivity.rationaleAlert
        // Any rationale alert still on screen is dismissed before the result is handled or the
        // settings dialog is shown.
        if (alert != null) {
            alert.dismiss()
        }
        var shouldGoAppSettings = false
        var granted = false
        if (!map.isEmpty()) {
            granted = true
            if (map.containsKey("android.permission.ACCESS_FINE_LOCATION")) {
                // A key that is present but has a null value is skipped and leaves granted
                // unchanged. A false value clears granted and queries the post-request rationale,
                // which is stored for the check below.
                val location = map.get("android.permission.ACCESS_FINE_LOCATION") as Boolean?
                if (location != null) {
                    GeneralHelper.logBoolean("handlePermissionResult ACCESS_FINE_LOCATION result： ", "RuntimePermissionAlert", location)
                    if (!location) {
                        val postRationale = ActivityCompat.shouldShowRequestPermissionRationale(appCompatActivity.activity, "android.permission.ACCESS_FINE_LOCATION")
                        PermissionState.locationPostRationale = postRationale
                        LogUtil.d("RuntimePermissionAlert", "handlePermissionResult mLocationPreShouldShowRationale：" + PermissionState.locationPreRationale + ", mLocationPostShouldShowRationale: " + postRationale)
                        // A permission is treated as permanently denied when no rationale could be
                        // shown before the request and none can be shown after the denial. The
                        // scan and connect checks below can only set this flag, so a permanent
                        // denial of any of location, scan and connect keeps it set.
                        shouldGoAppSettings = !PermissionState.locationPreRationale && PermissionState.locationPostRationale == false
                        granted = false
                    }
                }
            }
            if (map.containsKey("android.permission.BLUETOOTH_SCAN")) {
                val scan = map.get("android.permission.BLUETOOTH_SCAN") as Boolean?
                if (scan != null) {
                    GeneralHelper.logBoolean("handlePermissionResult BLUETOOTH_SCAN result： ", "RuntimePermissionAlert", scan)
                    if (!scan) {
                        val postRationale = ActivityCompat.shouldShowRequestPermissionRationale(appCompatActivity.activity, "android.permission.BLUETOOTH_SCAN")
                        PermissionState.scanPostRationale = postRationale
                        LogUtil.d("RuntimePermissionAlert", "handlePermissionResult mScanPreShouldShowRationale：" + PermissionState.scanPreRationale + ", mScanPostShouldShowRationale: " + postRationale)
                        // Worked case: a scan denial with pre false and post false sets the flag
                        // even when location was granted. With pre true and post false, the denial
                        // clears granted but leaves the flag as it was.
                        shouldGoAppSettings = shouldGoAppSettings || (!PermissionState.scanPreRationale && PermissionState.scanPostRationale == false)
                        granted = false
                    }
                }
            }
            if (map.containsKey("android.permission.BLUETOOTH_CONNECT")) {
                val connect = map.get("android.permission.BLUETOOTH_CONNECT") as Boolean?
                if (connect != null) {
                    GeneralHelper.logBoolean("handlePermissionResult BLUETOOTH_CONNECT result： ", "RuntimePermissionAlert", connect)
                    if (!connect) {
                        val postRationale = ActivityCompat.shouldShowRequestPermissionRationale(appCompatActivity.activity, "android.permission.BLUETOOTH_CONNECT")
                        PermissionState.connectPostRationale = postRationale
                        LogUtil.d("RuntimePermissionAlert", "handlePermissionResult mConnectPreShouldShowRationale：" + PermissionState.connectPreRationale + ", mConnectPostShouldShowRationale: " + postRationale)
                        shouldGoAppSettings = shouldGoAppSettings || (!PermissionState.connectPreRationale && PermissionState.connectPostRationale == false)
                        granted = false
                    }
                }
            }
            // A notification denial clears granted and records its post rationale, but it never
            // feeds shouldGoAppSettings. A permanent notification denial on its own therefore
            // takes the non-settings path with granted false.
            if (map.containsKey("android.permission.POST_NOTIFICATIONS")) {
                val notification = map.get("android.permission.POST_NOTIFICATIONS") as Boolean?
                if (notification != null) {
                    GeneralHelper.logBoolean("handlePermissionResult POST_NOTIFICATIONS result： ", "RuntimePermissionAlert", notification)
                    if (!notification) {
                        val postRationale = ActivityCompat.shouldShowRequestPermissionRationale(appCompatActivity.activity, "android.permission.POST_NOTIFICATIONS")
                        PermissionState.notificationPostRationale = postRationale
                        LogUtil.d("RuntimePermissionAlert", "handlePermissionResult mNotificationPreShouldShowRationale：" + PermissionState.notificationPreRationale + ", mNotificationPostShouldShowRationale: " + postRationale)
                        granted = false
                    }
                }
            }
        }
        GeneralHelper.logBoolean("handlePermissionResult shouldGoAppSettings： ", "RuntimePermissionAlert", shouldGoAppSettings)
        // On this path the listener acts only on a full grant. It sets the shared boolean holder
        // to true, and starts a scan only when the heyMelodyHeadset option is on and Bluetooth is
        // enabled. A denial that can still show a rationale does nothing more here.
        if (!shouldGoAppSettings) {
            val listener = appCompatActivity.resultListener
            if (listener != null) {
                GeneralHelper.logBoolean("onPermissionResult: ", "StartScanFragment", granted)
                if (granted) {
                    val booleanHolder = SentinelResult.booleanHolder
                    val bool = true
                    booleanHolder.setValue(bool)
                    if (FeatureOptions.heyMelodyHeadset) {
                        if (BluetoothHelper.isBluetoothEnabled()) {
                            val fragment = listener.outer
                            fragment.startScan()
                        }
                    }
                }
            }
            return
        }
        // The pre-request rationale flags are refreshed for each requested permission before the
        // dialog is shown. These stored values are what the next result's permanent-denial checks
        // read.
        val permissions = appCompatActivity.permissions
        val contains = permissions.contains("android.permission.ACCESS_FINE_LOCATION")
        val activity = appCompatActivity.activity
        if (contains) {
            val preRationale = ActivityCompat.shouldShowRequestPermissionRationale(activity, "android.permission.ACCESS_FINE_LOCATION")
            PermissionState.locationPreRationale = preRationale
        }
        if (permissions.contains("android.permission.BLUETOOTH_CONNECT")) {
            val preRationale = ActivityCompat.shouldShowRequestPermissionRationale(activity, "android.permission.BLUETOOTH_CONNECT")
            PermissionState.connectPreRationale = preRationale
        }
        if (permissions.contains("android.permission.BLUETOOTH_SCAN")) {
            val preRationale = ActivityCompat.shouldShowRequestPermissionRationale(activity, "android.permission.BLUETOOTH_SCAN")
            PermissionState.scanPreRationale = preRationale
        }
        if (permissions.contains("android.permission.POST_NOTIFICATIONS")) {
            val preRationale = ActivityCompat.shouldShowRequestPermissionRationale(activity, "android.permission.POST_NOTIFICATIONS")
            PermissionState.notificationPreRationale = preRationale
        }
        permissions.toTypedArray()
        val dialog = appCompatActivity.dialog
        // A settings dialog that is still showing is dismissed first, so two dialogs never stack.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss()
        }
        // Each section of the layout is shown with 0 (View.VISIBLE) or removed with 8 (View.GONE),
        // depending on whether its permission is in the requested list. Scan and connect share the
        // nearby-devices section, and each visible description gets the app name formatted into
        // its string.
        val inflateContentView = LayoutInflater.from(activity).inflate(R.layout.melody_ui_dialog_runtime_permission, null as ViewGroup?)
        if (permissions.contains("android.permission.ACCESS_FINE_LOCATION")) {
            LogUtil.d("RuntimePermissionAlert", "showRequestPermissionsDialog contains ACCESS_FINE_LOCATION")
            inflateContentView.findViewById<AppCompatTextView>(R.id.permission_location_description_title).setVisibility(0)
            inflateContentView.findViewById<AppCompatTextView>(R.id.permission_location_description).setVisibility(0)
            val permissionLocationDescription = inflateContentView.findViewById<AppCompatTextView>(R.id.permission_location_description)
            val location = activity.getString(R.string.melody_ui_permission_location_description, DeviceFeatureUtils.getAppName(activity))
            permissionLocationDescription.setText(location)
        } else {
            inflateContentView.findViewById<AppCompatTextView>(R.id.permission_location_description_title).setVisibility(8)
            inflateContentView.findViewById<AppCompatTextView>(R.id.permission_location_description).setVisibility(8)
        }
        if (permissions.contains("android.permission.BLUETOOTH_CONNECT") || permissions.contains("android.permission.BLUETOOTH_SCAN")) {
            LogUtil.d("RuntimePermissionAlert", "showRequestPermissionsDialog contains BLUETOOTH_CONNECT or BLUETOOTH_SCAN")
            inflateContentView.findViewById<AppCompatTextView>(R.id.permission_nearby_devices_description_title).setVisibility(0)
            inflateContentView.findViewById<AppCompatTextView>(R.id.permission_nearby_devices_description).setVisibility(0)
            val permissionNearbyDevicesDescription = inflateContentView.findViewById<AppCompatTextView>(R.id.permission_nearby_devices_description)
            val nearbyDevices = activity.getString(R.string.melody_common_permission_nearby_devices_description, DeviceFeatureUtils.getAppName(activity))
            permissionNearbyDevicesDescription.setText(nearbyDevices)
        } else {
            inflateContentView.findViewById<AppCompatTextView>(R.id.permission_nearby_devices_description_title).setVisibility(8)
            inflateContentView.findViewById<AppCompatTextView>(R.id.permission_nearby_devices_description).setVisibility(8)
        }
        if (permissions.contains("android.permission.POST_NOTIFICATIONS")) {
            LogUtil.d("RuntimePermissionAlert", "showRequestPermissionsDialog contains POST_NOTIFICATIONS")
            inflateContentView.findViewById<AppCompatTextView>(R.id.permission_notification_description_title).setVisibility(0)
            inflateContentView.findViewById<AppCompatTextView>(R.id.permission_notification_description).setVisibility(0)
            val permissionNotificationDescription = inflateContentView.findViewById<AppCompatTextView>(R.id.permission_notification_description)
            val notification = activity.getString(R.string.melody_ui_common_permission_notification_description_new, DeviceFeatureUtils.getAppName(activity))
            permissionNotificationDescription.setText(notification)
        } else {
            inflateContentView.findViewById<AppCompatTextView>(R.id.permission_notification_description_title).setVisibility(8)
            inflateContentView.findViewById<AppCompatTextView>(R.id.permission_notification_description).setVisibility(8)
        }
        val builder = AlertDialogBuilder(activity)
        builder.setTitle(activity.getString(R.string.melody_ui_common_title_permission))
        // The dialog cannot be cancelled and has only a neutral button, handled by
        // DialogClickListener kind 21. It is stored on the state object so that a later result can
        // dismiss it.
        appCompatActivity.dialog = builder.setView(inflateContentView).setNeutralButton(activity.getString(R.string.melody_common_permission_go_to_set_permission), DialogClickListener(appCompatActivity, 21)).setCancelable(false).create()
        // The dialog is created and stored even when the activity is destroyed or finishing, but
        // it is shown only when neither is true.
        if (!activity.isDestroyed && !activity.isFinishing()) {
            val shownDialog = appCompatActivity.dialog
            if (shownDialog != null) {
                shownDialog.show()
                return
            }
        }
    }

    /**
     * The click action on the sound-record preference is installed only when enabled is true. A
     * false value leaves the preference's existing listener in place.
     */
    override fun onResult(enabled: Boolean) {
        val fragment = target as HeadSetShootFragment
        if (enabled) {
            fragment.mSoundRecordPreference.setOnClickListener(ClickAction(fragment, 1))
        }
    }

    override fun invoke(listener: Any?) {
        // The listener set's event carries nothing that this dispatcher acts on.
    }
}
