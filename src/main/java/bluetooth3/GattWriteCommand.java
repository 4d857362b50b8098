/*
 * A GATT operation that writes one byte array to one characteristic using the default write type,
 * which is write with response. execute() issues the write and only logs a rejected status or a
 * thrown error. The caller's SendCallback learns the outcome through onError(), which reports code
 * 2004, or through onIdle(), which reports success.
 */
package bluetooth3;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothStatusCodes;

import app.bluetooth.log.BtLog;

import bluetooth4.ByteUtil;

import com.oplus.melody.common.util.LogUtil;

import transport.tlv.SendCallback;

public final class GattWriteCommand extends GattOperation {

    public final byte[] data;

    public final SendCallback callback;

    public final BluetoothGattCharacteristic characteristic;

    public GattWriteCommand(BluetoothGattCharacteristic characteristic,
                            byte[] data, SendCallback callback) {
        command = "write";

        this.characteristic = characteristic;
        // Sets the write type on the characteristic object itself, which execute() reads back;
        // this also affects any other holder of the same instance.
        characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);

        this.data = data;
        this.callback = callback;
    }

    @Override
    public final void execute(BluetoothGatt gatt) {
        BtLog.logDebug("m_bt_le.GattWriteCommand", "execute, Writing " + this);
        if (gatt == null) {
            BtLog.logError("m_bt_le.GattWriteCommand", "execute, gatt is null");
            return;
        }
        try {
            // Uses the overload added in Android API 33 that takes the value directly and returns
            // a status code instead of a boolean.
            final int resultCode = gatt.writeCharacteristic(
                    characteristic, data, characteristic.getWriteType());
            if (resultCode != BluetoothStatusCodes.SUCCESS) {
                BtLog.logError("m_bt_le.GattWriteCommand", "execute, Failed to write characteristic, "
                        + "resultCode: " + resultCode + ", " + "data: " + ByteUtil.bytesToHex(data));
            }
        } catch (Throwable e) {
            // Catching Throwable keeps errors such as a SecurityException from escaping execute();
            // the callback is not notified from this path.
            BtLog.logException("m_bt_le.GattWriteCommand", "execute", e);
        }
    }

    @Override
    public final void onError(RuntimeException ex) {
        LogUtil.log(5, BtLog.buildTag("m_bt_le.GattWriteCommand"), "onError", ex);
        if (callback != null) {
            callback.onFailure(ex, 2004);
        }
    }

    @Override
    public final void onIdle() {
        if (callback != null) {
            callback.onSuccess();
        }
    }

    @Override
    public final String toString() {
        return "m_bt_le.GattWriteCommand{" +
                "cmd = " + command + '}' +
                ", len: " + data.length +
                ", data: " + ByteUtil.bytesToHex(data);
    }

}
