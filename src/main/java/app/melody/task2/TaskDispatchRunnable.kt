/*
 * Runs one of many unrelated deferred jobs in a single Runnable: each instance keeps a target
 * object and an integer task type, and run() picks a branch by the type, casts the target to the
 * class that branch expects and acts on it. The caller must pair each type with a target of the
 * matching class, or the cast throws ClassCastException when the runnable runs. The listed codes
 * are 1, 2, 3, 4, 6, 9, 10, 11, 14, 15, 18, 19, 20, 21, 22, 23 and 24. Every other code, such as
 * 5, 7 or 100, falls into the else branch, which treats the target as an RpcServiceConnection and
 * unbinds it. Several branches work on shared singletons rather than on the target alone: the
 * BleScanManager maps, the application context from AppContextHolder, the earphone repository and
 * the notification helpers.
 */
package app.melody.task2

import android.app.PendingIntent
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.Intent
import android.os.Build
import android.text.TextUtils
import android.view.WindowManager
import app.async.ThreadUtils
import app.autoswitch.AutoBondTask
import app.autoswitch.BleScanManager
import app.bluetooth.BluetoothLocalRepository
import app.callbacks.FirmwareUpgradeManager
import app.callbacks.UpgradeTextSupplier
import app.wellevel.DeviceParams
import app.detail4.DetailMainFragment
import app.dress.task.TaskRunnable
import app.earphone.Router
import app.firmwareupgrade.FirmwareUpgradeFragment
import app.firmwareupgrade.FirmwareUpgradeNotifier
import app.guide.GuideUtils
import app.model.ModelManager
import app.provider.ServiceFactory
import app.service.speech.SpeechAssistConnection
import app.service.speech.TranslationHelper
import app.soundplaying.SoundPlayingFragment
import app.zendedex.ZendeDexContentFragment
import app.strings.StringSupplier
import app.event.BindServiceEvent
import bluetooth2.ScanResultRunnable
import bluetooth4.ByteUtil
import app.melody.FunctionTracker
import com.oplus.melody.common.util.AppContextHolder
import com.oplus.melody.common.util.AudioPlayer
import com.oplus.melody.common.util.LogUtil
import com.oplus.melody.common.util.NotificationHelper
import com.oplus.melody.common.util.NotificationPermissionChecker
import com.oplus.melody.model.db.ConnectedDeviceEncryptDao
import com.oplus.melody.model.db.DeviceRecord
import com.oplus.melody.model.repository.earphone.EarphoneRepository2
import com.oplus.melody.model.repository.earphone.EarphoneUtils
import com.oplus.melody.ui.component.control.guide.GuideEarDetectActivity
import com.oplus.melody.ui.component.control.guide.GuideInfo
import com.oplus.melody.ui.component.detail.automaticfirmwareupdate.AutoFirmwareUpdateItem
import com.oplus.melody.ui.component.detail.automaticfirmwareupdate.FirmwareUpgradeActivity
import app.headset.support.GeneralHelper
import app.log.LogHelper
import app.logformat.LogConcat
import mapper.ProductInfoMapper
import app.async.BluetoothHelper
import rpc.RpcServiceConnection
import update.AppUpdateReminder
import java.io.File
import java.util.concurrent.ForkJoinPool
import kotlin.jvm.functions.Function0

/**
 * Holds no state beyond its two constructor values, so one instance can be posted again and again,
 * and each run repeats the same action on the same target.
 */
class TaskDispatchRunnable(
    @JvmField val target: Any,
    @JvmField val taskType: Int,
) : Runnable {
    override fun run() {
        when (taskType) {
            1 -> {
                val bluetoothLocalRepository = target as BluetoothLocalRepository
                val defaultAdapter = BluetoothAdapter.getDefaultAdapter()
                // The adapter state is read only when an adapter exists and the Bluetooth
                // permissions are granted. In any other case, or if reading the state throws,
                // Int.MIN_VALUE is passed on, which is not one of the BluetoothAdapter state
                // constants.
                val state = if (defaultAdapter != null && BluetoothHelper.instance.hasBluetoothPermissions()) {
                    try {
                        defaultAdapter.state
                    } catch (e: Exception) {
                        LogUtil.e("MelodyBluetoothHelper", "getState, error: ", e)
                        Int.MIN_VALUE
                    }
                } else {
                    Int.MIN_VALUE
                }
                bluetoothLocalRepository.setBluetoothState(state)
            }

            2 -> {
                val guideEarDetectActivity = target as GuideEarDetectActivity
                LogUtil.d(guideEarDetectActivity.logTag, "mShowLoadingRunnable run")
                // Shows the activity's loading dialog. This branch does nothing else.
                guideEarDetectActivity.getLoadingDialog().show()
            }

            3 -> {
                LogUtil.d("GuideEarDetectFragment", "handleOnBackPressed router GUIDE_ENTRANCE")
                Router.getInstance()
                // Builds a route to the guide entrance and fills it with the device's address,
                // product id, name and colour, plus a fixed route value. It then navigates from
                // the application context, not from an activity.
                val routeRequest = Router.build("/ui/guide_entrance")
                val deviceParams = target as DeviceParams
                routeRequest.putExtra("device_mac_info", deviceParams.address)
                routeRequest.putExtra("product_id", deviceParams.productId)
                routeRequest.putExtra("device_name", deviceParams.deviceName)
                routeRequest.putExtra("product_color", deviceParams.productColor)
                routeRequest.putExtra("route_value", "INTRO_OPEN_MULTI_CONNECT")
                routeRequest.navigate(AppContextHolder.context)
            }

            4 -> {
                val guideInfo = target as GuideInfo
                // An event is reported only when the guide has an address. The earphone found for
                // that address may be null, and it is passed to getStateLabel either way.
                val lo = guideInfo.getAddress() as String?
                if (lo != null) {
                    val str = guideInfo.getProductId()
                    val findEarphone =
                        EarphoneRepository2.getInstance().findEarphone(lo)
                    FunctionTracker.report(
                        46,
                        str,
                        lo,
                        EarphoneUtils.getStateLabel(findEarphone),
                        "0"
                    )
                }
            }

            6 -> {
                // Hands the record to the DAO singleton, which stores its auth seed. The record
                // itself is the only input.
                ConnectedDeviceEncryptDao.getInstance()
                    .setDeviceAuthSeed(target as DeviceRecord)
            }

            // Sends the bind-success event to the helper's callback. The service connection is not
            // checked here.
            9 -> {
                (target as TranslationHelper).bindCallback.invoke(BindServiceEvent.BIND_SERVICE_SUCCESS)
            }

            10 -> {
                val speechAssistConnection = target as SpeechAssistConnection
                LogUtil.d("SpeechAssistConnection", "run unbindService !")
                try {
                    // The messenger is cleared before unbinding, so a second run finds it null and
                    // skips unbindService. The unbind always uses the shared INSTANCE, while the
                    // null check and release() use the target. release() runs whether or not
                    // unbinding threw.
                    if (speechAssistConnection.serviceMessenger != null) {
                        speechAssistConnection.serviceMessenger = null
                        AppContextHolder.context
                            .unbindService(SpeechAssistConnection.INSTANCE)
                    }
                } catch (ex: Exception) {
                    LogUtil.w(
                        "SpeechAssistConnection",
                        "stop throws Exception:$ex"
                    )
                }
                speechAssistConnection.release()
            }

            11 -> {
                val audioHealthDetectConfirmFragment = target as DetailMainFragment
                // The address is checked for null or empty first. Because of this check, the !!
                // below is not reached with a null value.
                if (!TextUtils.isEmpty(audioHealthDetectConfirmFragment.deviceAddress)) {
                    GuideUtils.willShowTurnAutoSwitchOn(
                        audioHealthDetectConfirmFragment.deviceAddress!!
                    )
                }
            }

            14 -> {
                val soundPlayingFragment = target as SoundPlayingFragment
                // Marks the fragment as not playing. No player is touched directly.
                soundPlayingFragment.setPlaying(false)
            }

            15 -> {
                // An address that is a key in scanTimeouts means a scan for that device is still
                // waiting. Its timeout runnable is removed from the shared handler and the entry
                // is deleted, so the timeout cannot fire after the result has arrived.
                val pendingReceiving = BleScanManager.scanTimeouts
                val device = target as BluetoothDevice
                if (pendingReceiving.containsKey(device.address)) {
                    ThreadUtils.Holder.INSTANCE.getHandler().removeCallbacks(
                        pendingReceiving[device.address] as Runnable
                    )
                    pendingReceiving.remove(device.address)
                    BleScanManager.traceScan("onBleScanResult")
                    // Keeps at most one AutoBondTask per address. A new task is created, told to
                    // connect GATT, given a ScanResultRunnable(1, device) as its pending task and
                    // stored under the address. If a task already exists, it is left alone and
                    // only a log line is written.
                    var autoBondTask: AutoBondTask? =
                        BleScanManager.bondTasks[device.address]
                    if (autoBondTask == null) {
                        autoBondTask = AutoBondTask(device.address)
                        autoBondTask.connectGatt()
                        autoBondTask.pendingTask = ScanResultRunnable(1, device)
                        BleScanManager.bondTasks.put(device.address, autoBondTask)
                    } else {
                        LogConcat.concatAndLog(
                            "onBleScanResult is in bond task address = ",
                            LogUtil.maskAddress(device.address),
                            "AutoBTBondHelper"
                        )
                    }
                } else {
                    // A result for an address with no pending timeout is only traced and starts no
                    // bonding.
                    BleScanManager.traceScan("onBleScanResult")
                }
            }

            18 -> {
                val s = target as AppUpdateReminder
                // Four conditions must all hold before the update reminder is shown: notification
                // permission, listening still false, newVersionAvailable true and an existing
                // default_channel. After it is shown, listening becomes true, so later runs of
                // this same reminder only log and return.
                if (!NotificationPermissionChecker.isGranted()) {
                    LogUtil.v(
                        "AppUpdateRepository",
                        "checkAndShowNotification no notification Permission"
                    )
                } else {
                    if (s.listening) {
                        LogUtil.d(
                            "AppUpdateRepository",
                            "checkAndShowNotification has showed, no need to show."
                        )
                    } else {
                        ModelManager.getInstance().isSupported()
                        GeneralHelper.logBoolean(
                            "checkAndShowNotification, gpHasNewVersion: ",
                            "AppUpdateRepository",
                            s.newVersionAvailable
                        )
                        val needRemindUpdate = s.newVersionAvailable
                        GeneralHelper.logBoolean(
                            "checkAndShowNotification, needRemindUpdate: ",
                            "AppUpdateRepository",
                            needRemindUpdate
                        )
                        if (needRemindUpdate) {
                            val context = AppContextHolder.context
                            // If the channel is missing, notification 10104 is cancelled instead
                            // of shown.
                            if (NotificationHelper.hasChannel(context, "default_channel")) {
                                // The broadcast intent is limited to this app's own package
                                // through setPackage. The request code is 0 and a fixed flags
                                // value is passed.
                                val pendingIntent =
                                    PendingIntent.getBroadcast(
                                        context, 0, Intent(
                                            "com.oplus.melody.ACTION_NOTIFICATION_REMIND"
                                        ).setPackage(context.packageName),
                                        201326592
                                    )
                                // Uses notification id 10104, the same id that the branch without
                                // a channel cancels. The title and text come from supplier
                                // objects, not from fixed strings.
                                NotificationHelper.show(
                                    context,
                                    10104,
                                    "default_channel",
                                    context.applicationInfo.icon,
                                    UpgradeTextSupplier(
                                        context,
                                        2
                                    ),
                                    StringSupplier(context, 3),
                                    pendingIntent,
                                    16,
                                    null
                                )
                                // Records in preferences that the reminder was shown, under a key
                                // built by prefKey. apply() writes the change in the background
                                // and does not wait for the disk.
                                val prefKey = AppUpdateReminder.prefKey(
                                    "key_notify_remind_showed"
                                )
                                val sharedPref =
                                    s.preferences
                                val editor = sharedPref.edit()
                                editor.putBoolean(prefKey, true)
                                editor.apply()
                                s.listening = true
                                // Submits a TaskRunnable with code 8 to the common fork-join pool.
                                // It runs on a pool thread, separate from this one.
                                ForkJoinPool.commonPool().execute(TaskRunnable(8))
                            } else {
                                NotificationHelper.cancel(10104, context)
                            }
                        }
                    }
                }
            }

            19 -> {
                val zendeDexContentFragment = target as ZendeDexContentFragment
                // Does nothing if the fragment is no longer added, so a delayed post after the
                // fragment has left cannot touch its views.
                if (zendeDexContentFragment.isAdded()) {
                    val imgSwiFragmentMediaPlayer =
                        zendeDexContentFragment.audioPreviewLayout
                    imgSwiFragmentMediaPlayer.setSelected(false)
                    // The preview view is deselected before the preview is reset.
                    zendeDexContentFragment.resetPreview()
                }
            }

            20 -> {
                val file = target as File
                // A missing file is skipped with no log. Errors from starting playback on the
                // shared player are logged and not rethrown.
                if (file.exists()) {
                    try {
                        val a3 = AudioPlayer.Holder.INSTANCE
                        LogUtil.d(
                            "ZendeDexContentFragment",
                            "playPreviewAudio, MediaPlayer start, playState = " + a3.playState
                        )
                        a3.play(file, true)
                    } catch (e2: Exception) {
                        LogUtil.e(
                            "ZendeDexContentFragment",
                            "playPreviewAudio, error: ",
                            e2
                        )
                    }
                }
            }

            21 -> {
                // Passes the item to the static click handler. This branch adds no checks of its
                // own.
                AutoFirmwareUpdateItem.handleClick(
                    target as AutoFirmwareUpdateItem
                )
            }

            22 -> {
                (target as Function0<*>).invoke()
            }

            23 -> {
                val firmwareUpgradeFragment = target as FirmwareUpgradeFragment
                try {
                    // activity is null once the fragment is detached, and the safe calls then skip
                    // adding the keep-screen-on flag. Any exception from the window is logged.
                    val window =
                        firmwareUpgradeFragment.activity?.window
                    window?.addFlags(
                        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                    )
                } catch (e3: Exception) {
                    LogUtil.e(
                        "FirmwareUpgradeFragment",
                        "addKeepScreenOnFlag",
                        e3
                    )
                }
            }

            24 -> {
                val manager = FirmwareUpgradeManager.getInstance()
                val firmwCoordinator = target as FirmwareUpgradeNotifier
                val upgradeNotifyManager = firmwCoordinator.mAddress
                // Nothing is shown unless the manager reports this address as upgrading. After
                // that, the earphone must also be found in the repository, and an earphone that is
                // not found is only logged.
                val isUpgrading = manager.isUpgrading(upgradeNotifyManager)
                LogUtil.d(
                    "UpgradeNotifyManager",
                    "onFirmwareUpgradeStateChanged notificationEnabled=$isUpgrading address=${
                        LogUtil.maskAddress(
                            upgradeNotifyManager
                        )
                    }"
                )
                if (isUpgrading) {
                    val findEarphone =
                        EarphoneRepository2.getInstance().findEarphone(
                            upgradeNotifyManager
                        )
                    if (findEarphone == null) {
                        LogHelper.logConcat(
                            "showUpgradeFinishNotification NOT_FOUND ",
                            LogUtil.maskAddress(
                                upgradeNotifyManager
                            ),
                            "UpgradeNotifyManager"
                        )
                    } else {
                        LogUtil.d(
                            "UpgradeNotifyManager",
                            "showUpgradeFinishNotification " + LogUtil.maskAddress(
                                upgradeNotifyManager
                            )
                        )
                        val context2 = AppContextHolder.context
                        // The action is built from the package name: for package "a.b" it is
                        // "a.b.action.FIRMWARE_UPGRADE". setClass then makes the intent explicit
                        // to FirmwareUpgradeActivity, and the extras carry the device details,
                        // with colorId turned into a string.
                        val action = context2.packageName + ".action.FIRMWARE_UPGRADE"
                        val intent = Intent(action)
                        intent.flags = 268468224
                        intent.putExtra("device_mac_info", upgradeNotifyManager)
                        intent.putExtra("product_id", findEarphone.productId)
                        intent.putExtra("device_name", findEarphone.name)
                        intent.putExtra(
                            "product_color", findEarphone.colorId.toString()
                        )
                        intent.setClass(
                            context2, FirmwareUpgradeActivity::class.java
                        )
                        // The flags value passed depends on the SDK level: one value on 31 or
                        // later and another on older releases. The request code is 0.
                        val pendingIntent2 =
                            PendingIntent.getActivity(
                                context2, 0, intent,
                                if (Build.VERSION.SDK_INT >= 31) 201326592 else 134217728
                            )
                        // Uses notification id 101 on headset_channel. The title comes from a
                        // ProductInfoMapper built from the found earphone, and the text comes from
                        // ServiceFactory(26).
                        NotificationHelper.show(
                            context2,
                            101,
                            "headset_channel",
                            context2.applicationInfo.icon,
                            ProductInfoMapper<Any?>(findEarphone, 18),
                            ServiceFactory(26),
                            pendingIntent2,
                            16,
                            null
                        )
                    }
                }
            }

            else -> {
                // Every code not listed above ends up here, so the target must be an
                // RpcServiceConnection or the cast throws before the lock is taken.
                val rpcServiceConnection = target as RpcServiceConnection<*>
                // service is cleared under the lock before unbinding. Callers holding the
                // lock then see the service as gone even if unbindService throws.
                synchronized(rpcServiceConnection.lock) {
                    rpcServiceConnection.service = null
                    try {
                        rpcServiceConnection.appContext.unbindService(rpcServiceConnection.serviceConnection)
                    } catch (e: Exception) {
                        // unbind failures are ignored
                    }
                }
            }
        }
    }
}
