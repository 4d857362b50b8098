package fragment.callbacks;

import androidx.arch.core.util.Function;

import app.device3.DeviceCard;

import com.oplus.melody.btsdk.api.data.DeviceInfo;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.earphone.EarphoneDTO;

/**
 * Log lines built from a prefix and a value, and the mappers that turn a device's state into what
 * one screen shows. The kind picks the mapper.
 */
public final class ReportLogger implements Function<Object, Object> {
    public final int kind;

    public ReportLogger(int kind) {
        this.kind = kind;
    }

    @Override
    public Object apply(Object input) {
        switch (this.kind) {
            case 5:
                // the carousel dress list follows the earphone's connection state
                return input == null ? null : ((EarphoneDTO) input).getConnectionState();
            case 12:
                // the hearing enhancement list follows the switch status
                return input == null ? null : ((EarphoneDTO) input).getHearingEnhanceUsageStatus();
            case 19:
                // a device update becomes the card shown in the system's device list
                return input == null ? null : new DeviceCard((DeviceInfo) input);
            default:
                throw new IllegalArgumentException("no mapper of kind " + this.kind);
        }
    }

    public static String concat(String first, String second, String third) {
        return first + second + third;
    }

    /**
     * Appends the masked address to the builder and logs it; the throwable, when given, goes with
     * it.
     */
    public static void logValue(StringBuilder builder, String address, String tag, Throwable error) {
        builder.append(LogUtil.maskAddress(address));
        LogUtil.d(tag, builder.toString(), error);
    }

    public static void appendAndLog(StringBuilder builder, String value, String tag, Throwable error) {
        builder.append(value);
        LogUtil.d(tag, builder.toString(), error);
    }
}
