package outline;

import com.oplus.melody.common.util.LogUtil;

/**
 * Writes a debug line whose message ends with a device address, masked.
 */
public final class AddressLogWriter {
    private AddressLogWriter() {
    }

    public static void write(String address, StringBuilder message, String tag) {
        message.append(LogUtil.mask(address));
        LogUtil.debug(tag, message.toString());
    }
}
