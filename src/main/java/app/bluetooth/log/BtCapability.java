/*
 * Answers whether the device supports classic Bluetooth and Bluetooth Low Energy by passing the
 * caller's context to DeviceFeatureUtils for each check.
 */
package app.bluetooth.log;

import android.content.Context;

import com.oplus.melody.common.util.DeviceFeatureUtils;

public final class BtCapability {
  public static boolean isBluetoothSupported(Context context) {
    return DeviceFeatureUtils.isBluetoothSupported(context);
  }

  public static boolean isBleSupported(Context context) {
    return DeviceFeatureUtils.isBleSupported(context);
  }
}
