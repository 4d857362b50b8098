/*
 * Binds one MAC address and picks a single-argument behaviour by kind. Kind 0 creates the
 * cross-process LiveData for code 26003 and serves as the computeIfAbsent factory in
 * GameSoundClient. Kind 1 logs a failure with the address masked and returns false. Kind 2 creates
 * a firmware request with no extra arguments. Kind 4 asks a BluetoothDeviceRepository whether the
 * address is paired, and every other kind asks whether it is connected.
 */
package app.dispatch3;

import android.os.Bundle;

import app.async.FirmwareRequestFactory;
import app.async.MessengerClientLiveData;
import app.async.TypedArg;

import bluetooth.BluetoothDeviceRepository;

import com.oplus.melody.btsdk.api.data.GameSoundInfo;
import com.oplus.melody.common.util.LogUtil;

import java.util.function.Function;

public final class GameSoundFunction implements Function {
    public final int kind;
    public final String macAddress;

    public GameSoundFunction(String str, int kind) {
        this.kind = kind;
        this.macAddress = str;
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 0:
                // The map key is ignored; the address captured at construction is used instead,
                // and GameSoundClient passes the same address for both.
                String str = (String) obj;
                Bundle bundle = new Bundle();
                bundle.putString("macAddress", this.macAddress);
                return new MessengerClientLiveData(26003, bundle, GameSoundInfo.class);
            case 1:
                Throwable th = (Throwable) obj;
                // The address is masked so the full MAC never reaches the log.
                LogUtil.error("CarouselDressListViewModel", "deleteCarouselDress: failed to delete equipment for macAddress=" + LogUtil.maskAddress(this.macAddress), th);
                return Boolean.FALSE;
            case 2:
                return ((FirmwareRequestFactory) obj).createRequest(this.macAddress, new TypedArg[0]);
            case 3:
                return ((BluetoothDeviceRepository) obj).isConnected(this.macAddress);
            case 4:
                return ((BluetoothDeviceRepository) obj).isPaired(this.macAddress);
            case 5:
                return ((BluetoothDeviceRepository) obj).isConnected(this.macAddress);
            default:
                return ((BluetoothDeviceRepository) obj).isConnected(this.macAddress);
        }
    }
}
