/*
 * Calls three hidden methods of the A2DP profile proxy through reflection, each by name with one
 * BluetoothDevice argument. Each method logs the raw result under "BluetoothA2dpNative" when debug
 * logging is on. It then turns a null result into false or -1, so callers always get a primitive.
 */
package app.bluetooth.helper;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothDevice;
import android.os.Build;

import app.bluetooth.log.BtLog;
import com.oplus.melody.common.util.LogUtil;
import zenmode.scene.ReflectiveAccessUtils;

public final class BluetoothA2dpHelper {
    /**
     * Returns true only when the reflective "disconnect" call yields Boolean.TRUE; a null result
     * and false both give false.
     */
    public static boolean disconnect(BluetoothA2dp bluetoothA2dp, BluetoothDevice bluetoothDevice) {
        Boolean invokeMethod = (Boolean) ReflectiveAccessUtils.invokeMethod(bluetoothA2dp, "disconnect", new Class[]{BluetoothDevice.class}, new Object[]{bluetoothDevice});
        LogUtil.LogConfig logConfig = BtLog.logTag;
        // Logs at warning level but only when debug logging is enabled, and records the
        // unconverted result, so a null shows as "ret=null".
        if (LogUtil.isDebugEnabled()) {
            BtLog.logWarning("BluetoothA2dpNative", "disconnect ret=" + invokeMethod + " device=" + bluetoothDevice);
        }
        return invokeMethod != null && invokeMethod.booleanValue();
    }

    /**
     * Same rule as disconnect: a null or false result from the reflective "connect" call both give
     * false.
     */
    public static boolean connect(BluetoothA2dp bluetoothA2dp, BluetoothDevice bluetoothDevice) {
        Boolean invokeMethod = (Boolean) ReflectiveAccessUtils.invokeMethod(bluetoothA2dp,  "connect", new Class[]{BluetoothDevice.class}, new Object[]{bluetoothDevice});
        LogUtil.LogConfig logConfig = BtLog.logTag;
        if (LogUtil.isDebugEnabled()) {
            BtLog.logWarning("BluetoothA2dpNative", "connect ret=" + invokeMethod + " device=" + bluetoothDevice);
        }
        return invokeMethod != null && invokeMethod.booleanValue();
    }

    /**
     * Picks the method name by SDK level and returns its integer; for example on API 30 this calls
     * getConnectionPolicy, and a null result gives -1.
     */
    public static int getPriority(BluetoothA2dp bluetoothA2dp, BluetoothDevice bluetoothDevice) {
        Integer object;
        Class[] clsArr = {BluetoothDevice.class};
        Object[] objArr = {bluetoothDevice};
        // API 29 and below call getPriority. Later levels call getConnectionPolicy. The headset
        // helper switches at a different level.
        if (Build.VERSION.SDK_INT <= 29) {
            object = (Integer) ReflectiveAccessUtils.invokeMethod(bluetoothA2dp, "getPriority", clsArr, objArr);
        } else {
            object = (Integer) ReflectiveAccessUtils.invokeMethod(bluetoothA2dp,
                    "getConnectionPolicy", clsArr, objArr);
        }
        LogUtil.LogConfig logConfig = BtLog.logTag;
        if (LogUtil.isDebugEnabled()) {
            BtLog.logWarning("BluetoothA2dpNative", "getPriority ret=" + object + " device=" + bluetoothDevice);
        }
        return object != null ? object.intValue() : -1;
    }
}
