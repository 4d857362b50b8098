/*
 * Supplier that runs one of six address-keyed jobs chosen by type. Types 0 to 3 remove the device
 * card, ask the service to run command 1019, look up the earphone, or read the Bluetooth bond
 * state. Types 4 and 5 check a downloaded model file against a checksum stored in the
 * "melody-model-download" preferences, and they differ only in what happens when no checksum is
 * stored.
 */
package app.devicecard;

import android.content.Intent;
import android.text.TextUtils;

import app.async.BluetoothHelper;
import app.async.TimeoutFuture;
import app.device3.DeviceCardBase;
import app.download.DownloadRepository;
import app.melody.PrivacyPreferences;

import com.heytap.headset.HeyMelodyApplication;
import com.oplus.melody.common.util.ServiceUtils;
import com.oplus.melody.common.util.AppContextHolder;
import com.oplus.melody.common.util.FileCopyUtils;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.earphone.EarphoneRepository2;

import java.io.File;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

public final class DeviceTask implements Supplier {
    public final String address;
    public final int type;

    public DeviceTask(String address, int type) {
        this.type = type;
        this.address = address;
    }

    @Override
    public final Object get() {
        String address = this.address;
        switch (this.type) {
            case 0:
                // removeDevice
                Boolean removeResult = null;
                DeviceCardBase deviceHelper = DeviceCardBase.getInstance();
                if (deviceHelper != null) {
                    // With no DeviceCardBase instance, removeResult stays null and get returns
                    // null instead of a Boolean.
                    removeResult = deviceHelper.removeDeviceCard(address);
                }
                LogUtil.d("DeviceSdkHelper", "removeDevice removeResult = " + removeResult);
                return removeResult;
            case 1:
                HeyMelodyApplication context = AppContextHolder.application;
                // The service is started with command 1019 and the address as "param_address". A
                // fresh five-second TimeoutFuture is returned, and the service is not given that
                // future.
                Intent intent = ServiceUtils.commandIntent(1019, context);
                intent.putExtra("param_address", address);
                ServiceUtils.startService(context, intent);
                return new TimeoutFuture<>(5L, TimeUnit.SECONDS);
            case 2:
                return EarphoneRepository2.getInstance().findEarphone(address);
            case 3:
                // Returns the bond state of the default remote device for this address as an
                // Integer.
                return BluetoothHelper.getDefaultRemoteDevice(address).getBondState();
            case 4:
                // delete the file only when a stored checksum exists and no longer matches
                File modelFile = DownloadRepository.getModelFile(address);
                String checksum = PrivacyPreferences.getPreferences("melody-model-download").getString(address, null);
                // A missing checksum keeps the file. For example, with no stored entry the file
                // stays, while a stored checksum that differs from the file's deletes it.
                if (checksum != null && !TextUtils.equals(checksum, FileCopyUtils.getFileChecksum(modelFile))) {
                    FileCopyUtils.deleteFile(modelFile);
                }
                return modelFile;
            default:
                // keep the file only when a stored checksum matches it
                File checkedFile = DownloadRepository.getModelFile(address);
                String storedChecksum = PrivacyPreferences.getPreferences("melody-model-download").getString(address, null);
                // Stricter than type 4: a missing stored checksum also deletes the file. The File
                // is returned even after deletion, so callers must check that it exists.
                if (storedChecksum == null || !TextUtils.equals(storedChecksum, FileCopyUtils.getFileChecksum(checkedFile))) {
                    FileCopyUtils.deleteFile(checkedFile);
                }
                return checkedFile;
        }
    }
}
