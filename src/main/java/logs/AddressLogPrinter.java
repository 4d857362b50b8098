package logs;

import com.oplus.melody.common.util.LogUtil;

/**
 * Prints an info line whose message ends with a device address, masked.
 */
public final class AddressLogPrinter {
    private AddressLogPrinter() {
    }

    public static void print(String address, StringBuilder message, String tag) {
        message.append(LogUtil.mask(address));
        LogUtil.info(tag, message.toString());
    }
}
