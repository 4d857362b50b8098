/*
 * Wraps one device operation as a callback that receives a SqlConnection, choosing the operation
 * by action. Action 0 calls ConnectedDeviceDao_Impl.saveDevice with the stored receiver and
 * device. Action 1 runs the receiver's deviceChangeAdapter, and any other value runs its
 * deviceAdapter, both against the passed connection.
 */
package com.oplus.melody.model.db;

import functions.FunctionCallback;
import sqldriver.SqlConnection;

public final class DaoTransactionCallable implements FunctionCallback {
    public final DeviceRecord device;
    // Selects which DAO operation is run for the device.
    public final int action;
    public final ConnectedDeviceDao_Impl receiver;

    public DaoTransactionCallable(ConnectedDeviceDao_Impl connectedDeviceDao_Impl, DeviceRecord deviceRecord, int action) {
        this.action = action;
        this.receiver = connectedDeviceDao_Impl;
        this.device = deviceRecord;
    }

    @Override // functions.FunctionCallback
    public final Object invoke(Object obj) {
        Object result;
        // Every branch casts obj to SqlConnection, so any other argument type throws
        // ClassCastException. The operation's result is returned unchanged.
        switch (this.action) {
            case 0:
                DeviceRecord deviceRecord = this.device;
                SqlConnection sqlConnection = (SqlConnection) obj;
                result = ConnectedDeviceDao_Impl.saveDevice(this.receiver, deviceRecord);
                return result;
            case 1:
                SqlConnection sqlConnection2 = (SqlConnection) obj;
                result = this.receiver.deviceChangeAdapter.execute(sqlConnection2, this.device);
                return result;
            default:
                SqlConnection sqlConnection3 = (SqlConnection) obj;
                result = this.receiver.deviceAdapter.execute(sqlConnection3, this.device);
                return result;
        }
    }
}
