/*
 * Base for GATT commands: subclasses implement execute and onError, and onIdle does nothing by
 * default.
 */
package bluetooth3;

import android.bluetooth.BluetoothGatt;

public abstract class GattOperation {

    public String command;

    public abstract void onError(RuntimeException runtimeException);

    public void onIdle() {
    }

    public abstract void execute(BluetoothGatt bluetoothGatt);


}
