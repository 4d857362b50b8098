/*
 * Serves as a single mapping-function class for EarphoneDTO streams. The kind fixed at
 * construction picks, in apply, whether the result is a single field, a status or card wrapper, a
 * device record or a remote command. The static helpers assemble log strings and write them
 * through LogUtil or BtLog.
 */
package app.detail4;

import androidx.arch.core.util.Function;

import app.bluetooth.log.BtLog;
import android.text.TextUtils;

import app.async.BluetoothHelper;
import app.card.EarphoneCardData;
import app.device2.EarphoneDeviceInfo;
import app.melody.DeviceUtils;
import app.remote.RemoteCommand;
import app.melody.status.EarphoneStatus;
import device.DeviceStatus;

import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.earphone.EarphoneDTO;
import com.oplus.melody.model.repository.earphone.EarphoneUtils;

/**
 * Maps an earphone to one of its views, chosen by kind, and holds the log-text helpers.
 */
public final class EarphoneMapper implements Function {
    /**
     * Fixed for the instance, so one object always performs the same mapping.
     */
    public final int kind;

    public EarphoneMapper(int i10) {
        this.kind = i10;
    }

    /**
     * Computes (value - origin) * scale + offset. For example, (5, 2, 3, 1) gives 10.
     */
    public static float interpolate(float value, float origin, float scale, float offset) {
        return (value - origin) * scale + offset;
    }

    /**
     * Output order is s, i1, s1, i2, not the parameter order: concat(3, "a=", 7, ", b=") gives
     * "a=3, b=7".
     */
    public static String concat(int i1, String s, int i2, String s1) {
        return new StringBuilder(s).append(i1).append(s1).append(i2).toString();
    }

    /**
     * Mutates the caller's builder, so reusing it afterwards keeps both appended strings.
     */
    public static String appendBoth(String s, StringBuilder builder, String s1) {
        builder.append(s);
        builder.append(s1);
        return builder.toString();
    }

    public static StringBuilder newBuilder(String s) {
        return new StringBuilder().append(s);
    }

    /**
     * The tag is the last argument: logInt(5, "count=", "Tag") logs "count=5" under Tag.
     */
    public static void logInt(int i1, String s, String s1) {
        LogUtil.debug(s1, new StringBuilder(s).append(i1).toString());
    }

    /**
     * The number is appended as lower-case hex without a prefix, 255 as ff and -1 as ffffffff, so
     * the builder must already hold the message prefix.
     */
    public static void logHex(int i1, StringBuilder builder, String s, String s1) {
        builder.append(Integer.toHexString(i1));
        BtLog.logInfoWithAddress(s, builder.toString(), s1);
    }

    /**
     * Appends the LogUtil.mask form of s, not s itself, then logs the builder under tag s1.
     */
    public static void logMasked(String s, StringBuilder builder, String s1) {
        builder.append(LogUtil.mask(s));
        LogUtil.debug(s1, builder.toString());
    }

    public static void logDebugWith(StringBuilder builder, String s, String s1) {
        builder.append(s);
        LogUtil.debug(s1, builder.toString());
    }

    @Override
    public Object apply(Object obj) {
        switch (this.kind) {
            case 0:
                EarphoneDTO m = (EarphoneDTO) obj;
                return m.getRenmeZoConnectionStateMap();
            case 1:
                EarphoneDTO earphoneDTO = (EarphoneDTO) obj;
                return new EarphoneStatus(earphoneDTO);
            case 2:
                EarphoneDTO earphoneDTO2 = (EarphoneDTO) obj;
                return new EarphoneCardData(earphoneDTO2);
            case 3:
                return ((EarphoneDTO) obj).getSaveLogStatus();
            case 4:
                EarphoneDTO safeUnwrap = (EarphoneDTO) obj;
                DeviceStatus deviceStatus = null;
                // A null or unbonded earphone maps to null, so observers must accept a null
                // DeviceStatus.
                if (safeUnwrap != null && safeUnwrap.isDeviceBonded()) {
                    deviceStatus = new DeviceStatus();
                    String macAddress = safeUnwrap.getMacAddress();
                    // The name known to the Bluetooth stack for this address is preferred; the
                    // DTO's own name is used only when that is empty.
                    deviceStatus.setMName(DeviceUtils.getDeviceName(BluetoothHelper.getDefaultRemoteDevice(macAddress)));
                    if (TextUtils.isEmpty(deviceStatus.getMName())) {
                        deviceStatus.setMName(safeUnwrap.getName());
                    }
                    deviceStatus.setMMacAddress(safeUnwrap.getMacAddress());
                    deviceStatus.setMProductId(safeUnwrap.getProductId());
                    deviceStatus.setMColorId(safeUnwrap.getColorId());
                    deviceStatus.setMConnectionState(safeUnwrap.getHeadsetConnectionState());
                    deviceStatus.setMType(safeUnwrap.getProductType());
                    deviceStatus.setMIsInUsing(safeUnwrap.isActive());
                }
                return deviceStatus;
            case 9:
                EarphoneDTO earphoneDTO3 = (EarphoneDTO) obj;
                // Connected is true only when the connection state equals 2, and capability 302 is
                // looked up in the ear capability list.
                return new EarphoneDeviceInfo(earphoneDTO3.getMacAddress(), earphoneDTO3.getConnectionState() == 2, earphoneDTO3.getAiSummaryType(), EarphoneUtils.hasCapability(302, earphoneDTO3.getEarCapability()));
            case 10:
                return ((EarphoneDTO) obj).getConnectionState();
            case 11:
                return ((EarphoneDTO) obj).getHeadsetSpatialType();
            // Any unlisted kind lands here, including 5 to 8 and 12 on. obj must be an
            // EarphoneDTO, otherwise the cast throws ClassCastException.
            default:
                return new RemoteCommand((EarphoneDTO) obj);
        }
    }
}
