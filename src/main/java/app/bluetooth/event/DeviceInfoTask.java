/*
 * Runnable that performs one of six follow-up actions for a DeviceInfo, chosen by actionType. The
 * actions are clearing its LE/BR switch flag, reporting a usage event, storing its spatial type in
 * the earphone repository, refreshing hearing-enhancement and EQ data, creating the meeting-mic
 * controller when the whitelist allows it, or logging its LE state. Every branch dereferences the
 * held DeviceInfo, so it must be non-null. Each action runs synchronously on whichever thread
 * calls run.
 */
package app.bluetooth.event;

import feature.FeatureType;

import app.bluetooth.log.BtLog;
import app.earbuds.AppTrackHelper;
import app.melody.SpatialUtils;
import app.melody.task.WhitelistRepository;

import bluetooth4.BluetoothUtil;

import com.oplus.melody.btsdk.api.data.DeviceInfo;
import com.oplus.melody.common.data.WhitelistConfigDTO;
import com.oplus.melody.common.util.DeviceFeatureUtils;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.common.util.WhitelistUtils;
import com.oplus.melody.common.util.AppContextHolder;
import com.oplus.melody.model.repository.earphone.EarphoneDTO;
import com.oplus.melody.model.repository.earphone.EarphoneRepository2;
import com.oplus.melody.model.repository.earphone.EarphoneUtils;
import com.oplus.melody.model.repository.hearingenhance.HearingEnhancementRepository;

import ixrovo.EqRepositoryClient;

import app.service.speech.MeetingMicController;

public final class DeviceInfoTask implements Runnable {
    /**
     * Values 0 to 4 select specific actions; any other value runs the logging branch.
     */
    public final int actionType;
    public final DeviceInfo deviceInfo;

    public DeviceInfoTask(int i, DeviceInfo deviceInfo) {
        this.actionType = i;
        this.deviceInfo = deviceInfo;
    }

    @Override
    public final void run() {
        DeviceInfo deviceInfo = this.deviceInfo;
        switch (this.actionType) {
            case 0:
                deviceInfo.setLeBrSwitch(false);
                return;
            case 1:
                EarphoneDTO findEarphone = EarphoneRepository2.getInstance().findEarphone(deviceInfo.getDeviceAddress());
                // Nothing is reported when the address is not a known earphone. The reported MAC
                // address comes from the stored earphone record, not from deviceInfo.
                if (findEarphone != null) {
                    String productId = findEarphone.getProductId();
                    String macAddress = findEarphone.getMacAddress();
                    String reportInfo = EarphoneUtils.getReportInfo(findEarphone);
                    FeatureType featureType = FeatureType.NOISE_REDUCE;
                    AppTrackHelper.reportFunction(39, productId, macAddress, reportInfo, "1");
                }
                return;
            case 2:
                // The spatial type computed for this address is written back under the same
                // address, and the log line records both values.
                int spatialType = SpatialUtils.INSTANCE.getSpatialType(deviceInfo.getDeviceAddress(), true);
                EarphoneRepository2.getInstance().setZendeDexType(spatialType, deviceInfo.getDeviceAddress());
                LogUtil.e("ZendeDexManager",
                        "setHeadSetZendeDexEnable, address = " + deviceInfo.getDeviceAddress() + ", spatialType = " + spatialType,
                        null);
                return;
            case 3:
                // Both refreshes are keyed by the device address and run one after the other on
                // this thread.
                HearingEnhancementRepository.getInstance().updateDevice(deviceInfo.getDeviceAddress(), deviceInfo.getDeviceName());
                EqRepositoryClient.getInstance().requestAllEqInfo(deviceInfo.getDeviceAddress());
                return;
            case 4:
                WhitelistConfigDTO config = WhitelistRepository.getInstance().getConfig(deviceInfo.getProductId(), deviceInfo.getDeviceName());
                // All four checks must pass: a config exists, it has a function section, meeting
                // assistant is enabled with false as the fallback, and the feature is supported.
                // The null checks come first, so getFunction is never called on a missing config.
                if (config != null && config.getFunction() != null
                        && WhitelistUtils.isEnabled(config.getFunction().getMeetingAssistant(), false)
                        && DeviceFeatureUtils.isFeatureSupported(AppContextHolder.context)) {
                    // Only touches the singleton, which initializes it
                    MeetingMicController controller = MeetingMicController.InstanceHolder.INSTANCE.getInstance();
                }
                return;
            default:
                String deviceName = deviceInfo.getDeviceName();
                LogUtil.LogConfig logger = BtLog.logTag;
                // The name and address are masked before logging. The message string is built
                // before the call, so the two LE checks run even when verbose logging is off.
                BtLog.logVerbose("DeviceInfoManager",
                        "m_bt_le.addDeviceInfo, name = " + LogUtil.maskName(deviceName) + ", addr = "
                        + LogUtil.maskAddress(deviceInfo.getDeviceAddress()) + ", isLeDevice = " + BluetoothUtil.isRenmeZoDevice(deviceInfo.getDevice())
                        + ", isLeOpen = " + BluetoothUtil.isRenmeZoOpen(deviceInfo.getDeviceAddress()));
                return;
        }
    }
}
