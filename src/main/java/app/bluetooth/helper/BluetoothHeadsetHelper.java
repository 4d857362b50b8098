/*
 * Mirrors the A2DP helper for the headset profile proxy. Each static method calls a hidden proxy
 * method by name through reflection with one BluetoothDevice argument. It logs the raw result
 * under "BluetoothHeadsetNative" when debug logging is on and turns a null result into false or
 * -1.
 */
package app.bluetooth.helper;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.os.Build;

import app.bluetooth.log.BtLog;
import com.oplus.melody.common.util.LogUtil;
import zenmode.scene.ReflectiveAccessUtils;

public final class BluetoothHeadsetHelper {
    /**
     * Returns true only for a Boolean.TRUE result; null and false both give false.
     */
    public static boolean connect(BluetoothHeadset bluetoothHeadset, BluetoothDevice bluetoothDevice) {
        Boolean invokeMethod = (Boolean) ReflectiveAccessUtils.invokeMethod(bluetoothHeadset, "connect", new Class[]{BluetoothDevice.class}, new Object[]{bluetoothDevice});
        LogUtil.LogConfig logConfig = BtLog.logTag;
        if (LogUtil.isDebugEnabled()) {
            BtLog.logWarning("BluetoothHeadsetNative", "connect ret=" + invokeMethod + " device=" + bluetoothDevice);
        }
        return invokeMethod != null && invokeMethod.booleanValue();
    }

    /**
     * Same null-to-false rule as connect, applied to the reflective "disconnect" call.
     */
    public static boolean disconnect(BluetoothHeadset bluetoothHeadset, BluetoothDevice bluetoothDevice) {
        Boolean invokeMethod = (Boolean) ReflectiveAccessUtils.invokeMethod(bluetoothHeadset, "disconnect", new Class[]{BluetoothDevice.class}, new Object[]{bluetoothDevice});
        LogUtil.LogConfig logConfig = BtLog.logTag;
        if (LogUtil.isDebugEnabled()) {
            BtLog.logWarning("BluetoothHeadsetNative", "disconnect ret=" + invokeMethod + " device=" + bluetoothDevice);
        }
        return invokeMethod != null && invokeMethod.booleanValue();
    }

    public static int getPriority(BluetoothHeadset bluetoothHeadset, BluetoothDevice bluetoothDevice) {
        Integer object;
        Class[] clsArr = {BluetoothDevice.class};
        Object[] objArr = {bluetoothDevice};
        // API 30 and below call getPriority, later levels call getConnectionPolicy; for example on
        // API 30 this helper still calls getPriority while the A2DP helper has already switched.
        if (Build.VERSION.SDK_INT <= 30) {
            object = (Integer) ReflectiveAccessUtils.invokeMethod(bluetoothHeadset, "getPriority", clsArr, objArr);
        } else {
            object = (Integer) ReflectiveAccessUtils.invokeMethod(bluetoothHeadset, "getConnectionPolicy", clsArr, objArr);
        }
        LogUtil.LogConfig logConfig = BtLog.logTag;
        if (LogUtil.isDebugEnabled()) {
            BtLog.logWarning("BluetoothHeadsetNative", "getPriority ret=" + object + " device=" + bluetoothDevice);
        }
        // A null result maps to -1 here rather than failing on unboxing.
        return object != null ? object.intValue() : -1;
    }
}
