/*
 * Server side of a message-based device repository: it answers direct queries through
 * BluetoothUtil and serves the message codes 25005, 25006 and 25007. Code 25005 removes a device.
 * Code 25006 validates an address, starts service command 1097 with that address and a boolean
 * flag, and replies through a ten-second TimeoutFuture. Code 25007 subscribes the sender to
 * addressLiveData. The mode and pendingFuture fields keep only the latest 25006 request; a new
 * request cancels the previous future before replacing it.
 */
package app.quaverex;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.async.LiveDataHelper;
import app.async.MessengerServerHelper;
import app.async.SerialExecutor;
import app.async.ErrorFactory;
import app.async.ThreadUtils;
import app.async.TimeoutFuture;
import analytics.EarphoneStateMapper;
import bluetooth.BluetoothDeviceRepository;
import app.bluetooth.BluetoothRepository;
import bluetooth4.BluetoothUtil;
import app.dispatch3.BluetoothEventDispatcher;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Message;

import com.oplus.melody.common.util.ServiceUtils;
import com.heytap.headset.HeyMelodyApplication;
import com.oplus.melody.common.util.AppContextHolder;
import com.oplus.melody.common.util.LogUtil;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

public final class CarouselDressRepositoryServerImpl extends BluetoothDeviceRepository {
    /**
     * Returned by observeAddresses and streamed to message clients on code 25007.
     */
    public final MutableLiveData<String> addressLiveData = new MutableLiveData<>();
    /**
     * Stays −1 until the first 25006 request with a valid address, then holds 1 or 0 from that
     * request's boolean.
     */
    public int mode = -1;
    /**
     * Null until the first 25006 request with a valid address.
     */
    public TimeoutFuture pendingFuture;

    public CarouselDressRepositoryServerImpl() {
        Object instance = BluetoothRepository.getInstance();
        // Subscribes a BluetoothEventDispatcher to the Bluetooth manager's live data as a forever
        // observer; nothing in this class removes it.
        LiveDataHelper.observeForeverOn(BluetoothRepository.BluetoothManagerProvider.get().getLiveData(), new BluetoothEventDispatcher(this, 29), ThreadUtils.ThreadHolder.notifyDataToken);
    }

    @Override // bluetooth.BluetoothDeviceRepository
    public String getDeviceName(String addr) {
        // Returns the address of the other device in the same group, not a display name, or null
        // when the lookup finds no partner.
        BluetoothDevice groupOtherDevice = BluetoothUtil.getGroupOtherDevice(addr);
        if (groupOtherDevice == null) {
            return null;
        }
        return groupOtherDevice.getAddress();
    }

    @Override // bluetooth.BluetoothDeviceRepository
    public LiveData<String> observeAddresses() {
        return this.addressLiveData;
    }

    @Override // bluetooth.BluetoothDeviceRepository
    public boolean isSupportedDevice(BluetoothDevice device) {
        return BluetoothUtil.isRenmeZoDevice(device);
    }

    @Override // bluetooth.BluetoothDeviceRepository
    public boolean isPaired(String addr) {
        return BluetoothUtil.isRenmeZoOpen(addr);
    }

    @Override // bluetooth.BluetoothDeviceRepository
    public boolean isConnected(String addr) {
        return BluetoothUtil.isLeOnlyDevice(addr);
    }

    @Override // bluetooth.BluetoothDeviceRepository
    public void removeDevice(String str) {
        HeyMelodyApplication context = AppContextHolder.context;
        // Removal is forwarded as command 1096 with the address under "param_arg_1".
        EarphoneStateMapper.startWithExtra(context, 1096, "param_arg_1", str, context);
    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case 25005:
                removeDevice(message.getData().getString("arg1"));
                // The reply is null and is sent right after the command starts, so it carries no
                // result of the removal itself.
                MessengerServerHelper.reply(message, null);
                return true;
            case 25006:
                String string = message.getData().getString("arg1");
                // The arg2 boolean becomes 1 or 0; it is stored in mode and sent to the service as
                // a boolean again.
                int i2 = message.getData().getBoolean("arg2") ? 1 : 0;
                SerialExecutor serverExecutor = MessengerServerHelper.logger;
                CompletableFuture timeoutFuture;
                // A null or malformed address fails at once and leaves mode and pendingFuture
                // untouched.
                if (!BluetoothAdapter.checkBluetoothAddress(string)) {
                    LogUtil.w("m_bt_le.RenmeZoRepository", "changeRenmeZoMode: addr is null.");
                    timeoutFuture = TimeoutFuture.failedFuture(ErrorFactory.create(0, "addr is null"));
                } else {
                    HeyMelodyApplication context = AppContextHolder.context;
                    Intent createIntent = ServiceUtils.commandIntent(1097, context);
                    createIntent.putExtra("param_arg_1", string);
                    createIntent.putExtra("param_arg_2", i2 != 0);
                    ServiceUtils.startService(context, createIntent);
                    TimeoutFuture timeoutFuture2 = this.pendingFuture;
                    if (timeoutFuture2 != null) {
                        // Cancelling with interruption keeps a single pending request. For
                        // example, two requests within ten seconds leave the first client's future
                        // cancelled.
                        timeoutFuture2.cancel(true);
                    }
                    this.mode = i2;
                    TimeoutFuture newFuture = new TimeoutFuture<>(10L, TimeUnit.SECONDS);
                    timeoutFuture = newFuture;
                    this.pendingFuture = newFuture;
                }
                // Both branches hand their future to completeMessage together with this message,
                // so the reply to the sender is tied to that future.
                MessengerServerHelper.completeMessage(message, timeoutFuture);
                return true;
            case 25007: {
                SerialExecutor executor = MessengerServerHelper.logger;
                MessengerServerHelper.listen(message, this.addressLiveData);
                return true;
            }
            default:
                // Returning false signals that this code was not handled here.
                return false;
        }
    }
}
