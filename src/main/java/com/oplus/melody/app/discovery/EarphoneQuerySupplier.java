/*
 * Defers one of three lookups until get is called. Type 0 reads the Bluetooth alias of the default
 * remote device for an address. Type 1 finds the stored earphone for an address. Other types fetch
 * detection info by the device's id.
 */
package com.oplus.melody.app.discovery;

import app.async.BluetoothHelper;
import com.oplus.melody.model.repository.earphone.EarphoneRepository2;

import java.util.function.Supplier;

public final class EarphoneQuerySupplier implements Supplier {
    public final int mSupplierType;

    public final Object mArg;

    public EarphoneQuerySupplier(Object obj, int i10) {
        this.mSupplierType = i10;
        this.mArg = obj;
    }

    @Override
    public final Object get() {
        // Types 0 and 1 take a String address. Every other type takes a DiscoveryDialogDeviceInfo.
        switch (this.mSupplierType) {
            case 0:
                BluetoothHelper bluetoothHelper = BluetoothHelper.INSTANCE;
                String str = (String) this.mArg;
                return bluetoothHelper.getAliasName(BluetoothHelper.getDefaultRemoteDevice(str));
            case 1:
                return EarphoneRepository2.getInstance().findEarphone((String) this.mArg);
            default:
                // Passing the wrong argument type for the chosen mode fails with a
                // ClassCastException in the matching branch.
                return EarphoneRepository2.getInstance().getDetectionInfo(((DiscoveryDialogDeviceInfo) this.mArg).getId());
        }
    }
}
