package logformat;

import com.oplus.melody.common.util.LogUtil;

/**
 * Ends a message with a device address, masked, and writes it as an info line.
 */
public final class AddressLogAppender {
    private AddressLogAppender() {
    }

    public static void appendAddressAndLog(String address, StringBuilder message, String tag) {
        message.append(LogUtil.mask(address));
        LogUtil.info(tag, message.toString());
    }
}
