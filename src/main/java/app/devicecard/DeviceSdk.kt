/*
 * Serves the device-card SDK callbacks for earphone cards; most callbacks only log or do nothing.
 * `deleteDevice` is the one with work: it checks the address, then Bluetooth permission, then
 * whether Bluetooth is on. A failed permission or Bluetooth check reports code -1 with a message,
 * and a passing run hands removal to `removeDevice` on the common `ForkJoinPool`. `removeDevice`
 * asks the `DeviceCardBase` instance to drop the card and reports 0 with a named message on
 * success, or 1 otherwise. All of these reports reach the caller's `ResultCallback` only through
 * `showResultTitle`.
 */
package app.devicecard

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import app.async.BluetoothHelper
import app.bluetooth.BluetoothRepository
import app.device3.DeviceCardBase
import com.oplus.melody.R
import com.oplus.melody.common.util.AppContextHolder
import com.oplus.melody.common.util.LogUtil
import com.oplus.melody.common.util.NotificationPermissionChecker
import com.oplus.mydevices.sdk.AppCallback
import com.oplus.mydevices.sdk.ResultCallback
import heytap.ipc.MyDevicesInterface
import java.util.concurrent.ForkJoinPool

/**
 * The my-devices SDK's callback for the earphone cards: one object, so callers reach these
 * handlers without an instance of their own.
 */
object DeviceSdkHelper : AppCallback {
      private const val TAG = "DeviceSdkHelper"

      override fun connect(address: String?, callback: ResultCallback?) {
      }

      override fun disconnect(address: String?, callback: ResultCallback?) {
         LogUtil.debug(TAG, "disconnect.")
      }

      override fun onCardHide() {
         LogUtil.debug(TAG, "onCardHide.")
      }

      override fun onCardShow() {
         LogUtil.debug(TAG, "onCardShow.")
      }

      /**
       * Each call returns a new, empty Bundle.
       */
      override fun call(): Bundle {
         return Bundle()
      }

      override fun onConnectResult(resultCode: Int) {
         LogUtil.debug(TAG, "onConnectResult. resultCode = $resultCode")
      }

      override fun onDeviceServiceConnected(myDevicesInterface: MyDevicesInterface?) {
         LogUtil.debug(TAG, "onDeviceServiceConnected.")
      }

      override fun onDeviceServiceDisconnected() {
         LogUtil.debug(TAG, "onDeviceServiceDisconnected.")
      }

      override fun deleteDevice(address: String?, callback: ResultCallback?) {
         LogUtil.debug(TAG, "deleteDevice.")
         // A null or empty address is only logged, and the callback gets no result at all.
         if (TextUtils.isEmpty(address)) {
            LogUtil.warn(TAG, "deleteDevice deviceId = $address")
            return
         }

         // Permission is checked before the Bluetooth state, so a user missing both sees only the
         // permission message.
         if (!NotificationPermissionChecker.hasBluetoothPermissions()) {
            LogUtil.verbose(TAG, "deleteDevice hasBluetoothPermissions is false!")
            val string: String = AppContextHolder.context.getString(R.string.melody_common_permission_category_nearby_device)
            showResultTitle(callback, -1, string)
            return
         }

         if (!BluetoothHelper.isBluetoothEnabled()) {
            val string2: String = AppContextHolder.context.getString(R.string.melody_common_open_bluetooth_description)
            showResultTitle(callback, -1, string2)
            return
         }

         // The removal talks to the card service, so it runs off the caller's thread
         ForkJoinPool.commonPool().execute { removeDevice(address, null, callback) }
      }

      /**
       * The lint suppression covers the alias read below. `deleteDevice` checks Bluetooth
       * permission before it schedules this call, but a direct caller from Java or Kotlin skips
       * that check.
       */
      @SuppressLint("MissingPermission")
      @JvmStatic
      fun removeDevice(address: String?, deviceName: String?, callback: ResultCallback?) {
         // With no `DeviceCardBase` instance the result is null, and that takes the same path as
         // false: code 1.
         val isRemoveSuccess: Boolean? = DeviceCardBase.getInstance()?.removeDeviceCard(address)
         LogUtil.debug(TAG, "removeDevice. isRemoveSuccess = $isRemoveSuccess")
         if (isRemoveSuccess == true) {
            var name = deviceName
            // The Bluetooth alias takes precedence over the given name
            val aliasName = BluetoothHelper.getDefaultRemoteDevice(address)?.alias
            if (!TextUtils.isEmpty(aliasName)) {
               name = aliasName
            }
            // When neither the alias nor `deviceName` is non-empty, success is only logged and the
            // callback hears nothing. `deleteDevice` passes null as the name, so on that path only
            // a Bluetooth alias produces a message.
            if (!name.isNullOrEmpty()) {
               // The string resource is formatted with the chosen name as its argument.
               val string: String = AppContextHolder.context.getString(2131887079, name)
               showResultTitle(callback, 0, string)
               return
            }
            LogUtil.verbose(TAG, "removeDevice. deviceName is empty")
            return
         }
         val string: String = AppContextHolder.context.getString(R.string.melody_common_permission_category_nearby_device)
         showResultTitle(callback, 1, string)
      }

      @JvmStatic
      fun showResultTitle(callback: ResultCallback?, code: Int, title: String?) {
         // Reports are dropped when there is no callback or no text to show.
         if (null == callback || TextUtils.isEmpty(title)) {
            return
         }

         // Anything the callback throws is logged here, so it never propagates into the pool
         // thread that runs `removeDevice`.
         try {
            callback.showResult(code, title)
         } catch (throwable: Throwable) {
            LogUtil.error(TAG, "showResultTitle: e = " + throwable.message)
         }
      }

      override fun rename(address: String?, deviceName: String?, callback: ResultCallback?) {
      }
   }
