/*
 * Runnable that carries out one of seven earphone actions for an address, chosen by actionType.
 * The actions are resetting a tracked LE device, selecting the earphone, requesting spine data
 * since the latest stored record, sending a request command to the service, reporting one of two
 * usage events, or disconnecting a paired device. Service requests are sent as command intents
 * that carry the address as param_address. The reset path removes the LE device from the manager's
 * map and sets a connection state on the matching DeviceInfo. It then dispatches that DeviceInfo
 * through the headset core service.
 */
package app.bluetooth.event;

import app.earbuds.AppTrackHelper;
import feature.FeatureType;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

import app.bluetooth.log.BtLog;
import bluetooth.BluetoothDeviceRepository;
import bluetooth2.RenmeZoDeviceManager;

import com.heytap.headset.HeyMelodyApplication;
import com.oplus.melody.btsdk.api.data.BluetoothReceiveData;
import com.oplus.melody.btsdk.api.data.DeviceInfo;
import com.oplus.melody.btsdk.multidevice.DeviceInfoManager;
import com.oplus.melody.btsdk.multidevice.HeadsetCoreService;
import com.oplus.melody.btsdk.settinglib.LeDevice;
import com.oplus.melody.common.util.AppContextHolder;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.common.util.ServiceUtils;
import com.oplus.melody.model.db.MelodyDatabase;
import com.oplus.melody.model.db.SpineHistoryEntity;
import com.oplus.melody.model.repository.earphone.EarphoneDTO;
import com.oplus.melody.model.repository.earphone.EarphoneRepository2;
import com.oplus.melody.model.repository.earphone.EarphoneUtils;

import java.util.concurrent.ConcurrentHashMap;

public final class EarphoneActionTask implements Runnable {
    /**
     * Values 0 to 5 choose specific actions; every other value takes the disconnect branch.
     */
    public final int actionType;
    public final String address;

    public EarphoneActionTask(String str, int i) {
        this.actionType = i;
        this.address = str;
    }

    @Override
    public final void run() {
        int i = this.actionType;
        String str = this.address;
        switch (i) {
            case 0:
                RenmeZoDeviceManager renmeZoDeviceManager = RenmeZoDeviceManager.SingletonHolder.instance;
                renmeZoDeviceManager.getClass();
                // A malformed address is logged and rejected before any lookup is made.
                if (!BluetoothAdapter.checkBluetoothAddress(str)) {
                    BtLog.logErrorWithAddress("m_bt_le.RenmeZoDeviceManager", "resetLeDevice addr is error, ", str);
                    return;
                }
                LeDevice leDevice = renmeZoDeviceManager.getLeDevice(str);
                // With no tracked LE device for the address, there is nothing to reset.
                if (leDevice == null) {
                    return;
                }
                BtLog.logVerbose("m_bt_le.RenmeZoDeviceManager", "resetLeDevice, remove " + leDevice);
                ConcurrentHashMap<String, LeDevice> concurrentHashMap = renmeZoDeviceManager.devices;
                String mainAddress = leDevice.getMainAddress();
                // ConcurrentHashMap rejects null keys, so a null main address is replaced by an
                // empty string to keep remove from throwing.
                if (mainAddress == null) {
                    mainAddress = "";
                }
                concurrentHashMap.remove(mainAddress);
                // removeDevice still receives the raw main address, which may be null here.
                RenmeZoDeviceManager.removeDevice(leDevice.getMainAddress());
                DeviceInfo deviceInfo = DeviceInfoManager.DeviceInfoManagerHolder.DeviceInfoManagerInstance.getDeviceInfo(leDevice.getMainAddress());
                // Without a DeviceInfo for the main address, the map entry is removed but no state
                // change is dispatched.
                if (deviceInfo == null) {
                    return;
                }
                BtLog.logVerbose("m_bt_le.RenmeZoDeviceManager", "resetLeDevice.setDeviceRenmeZoConnectState " + leDevice);
                // State 3 is always set on the main device; the sub address gets the same state
                // only when it is a valid Bluetooth address.
                deviceInfo.setDeviceRenmeZoConnectState(3);
                if (BluetoothAdapter.checkBluetoothAddress(leDevice.getSubAddress())) {
                    deviceInfo.setDeviceRenmeZoConnectState(leDevice.getSubAddress(), 3);
                }
                HeadsetCoreService headsetCoreService = HeadsetCoreService.Holder.INSTANCE;
                // The updated DeviceInfo is wrapped with a fixed event code and dispatched through
                // the static dispatchData.
                BluetoothReceiveData bluetoothReceiveData = new BluetoothReceiveData(1048596, deviceInfo);
                headsetCoreService.getClass();
                HeadsetCoreService.dispatchData(bluetoothReceiveData);
                return;
            case 1:
                EarphoneRepository2.getInstance().selectEarphone(str);
                return;
            case 2:
                MelodyDatabase database = MelodyDatabase.getInstance(AppContextHolder.context);
                // A missing database, or an empty history table below, ends the request with
                // nothing sent.
                if (database == null) {
                    return;
                }
                SpineHistoryEntity history = database.spineHistoryDao().queryLatest();
                if (history == null) {
                    return;
                }
                // The cast keeps only the low 32 bits of the stored utc value, while the log line
                // shows the full value.
                int utc = (int) history.getUtc();
                LogUtil.i("EarphoneRepository", "request spine data " + history.getUtc());
                HeyMelodyApplication heyMelodyApplication = AppContextHolder.context;
                Intent intent = ServiceUtils.commandIntent(1041, heyMelodyApplication);
                intent.putExtra("param_address", str);
                intent.putExtra("param_spine_related_start_time", utc);
                // The start time comes from the latest stored record, and 0 is sent as the end
                // time.
                intent.putExtra("param_spine_related_end_time", 0);
                ServiceUtils.startService(heyMelodyApplication, intent);
                return;
            case 3:
                HeyMelodyApplication heyMelodyApplication2 = AppContextHolder.context;
                // Unlike case 2, this command carries only the address and no time range.
                Intent requestIntent = ServiceUtils.commandIntent(1053, heyMelodyApplication2);
                requestIntent.putExtra("param_address", str);
                ServiceUtils.startService(heyMelodyApplication2, requestIntent);
                return;
            case 4:
                EarphoneDTO findEarphone = EarphoneRepository2.getInstance().findEarphone(str);
                String productId = findEarphone != null ? findEarphone.getProductId() : null;
                String reportInfo = EarphoneUtils.getReportInfo(findEarphone);
                FeatureType featureType = FeatureType.NOISE_REDUCE;
                AppTrackHelper.reportFunction(89, productId, str, reportInfo, "10");
                return;
            case 5:
                EarphoneDTO findEarphone2 = EarphoneRepository2.getInstance().findEarphone(str);
                String productId2 = findEarphone2 != null ? findEarphone2.getProductId() : null;
                String reportInfo2 = EarphoneUtils.getReportInfo(findEarphone2);
                FeatureType featureType2 = FeatureType.NOISE_REDUCE;
                // This is the same report as case 4, differing only in the final argument, "12"
                // instead of "10".
                AppTrackHelper.reportFunction(89, productId2, str, reportInfo2, "12");
                return;
            default:
                int flag = BluetoothDeviceRepository.DEFAULT_FLAG;
                BluetoothDeviceRepository repository = BluetoothDeviceRepository.Provider.getInstance();
                // If no repository instance is available, no disconnect is attempted.
                if (repository == null) {
                    return;
                }
                // Only paired addresses are disconnected, through the earphone repository with the
                // connection flag set to false; an unpaired address is ignored.
                if (repository.isPaired(str)) {
                    LogUtil.v("m_spp_le.RenmeZoConnectSppManager", "directDisconnectSpp, addr: " + LogUtil.maskAddress(str));
                    EarphoneRepository2.getInstance().setConnectionAsync(str, false);
                    return;
                }
                return;
        }
    }
}
