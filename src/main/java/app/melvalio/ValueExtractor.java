/*
 * Function where kind picks a lookup driven by key: parsing the number that follows a name prefix,
 * finding the value paired with a token in a delimited string, or asking BluetoothDeviceRepository
 * about a device.
 */
package app.melvalio;

import android.text.TextUtils;

import com.oplus.melody.ui.component.detail.zendedex.ZendeDexItem;

import bluetooth.BluetoothDeviceRepository;

import ixrovo.EqSettingData;

import java.math.BigInteger;
import java.util.function.Function;

public final class ValueExtractor implements Function {
    public final int kind;
    public final String key;

    public ValueExtractor(String str, int i2) {
        this.kind = i2;
        this.key = str;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 0:
                // Drops the first key-length characters of the name: with key "Custom" and name
                // "Custom12" the result is 12. A shorter name or a remainder that is not a number
                // throws.
                return new BigInteger(((EqSettingData) obj).getName().substring(this.key.length()));
            case 1:
                // Splits on commas, colons or pipes and returns the first token other than key,
                // but only if key itself appears; for "a:b|c" key "b" gives "a", and key "x" gives
                // null.
                String[] split = ((String) obj).split("[,:|]");
                boolean z = false;
                String str = null;
                for (String str2 : split) {
                    if (TextUtils.equals(str2, this.key)) {
                        z = true;
                    } else if (str == null) {
                        str = str2;
                    }
                }
                if (z) {
                    return str;
                }
                return null;
            case 2:
                return ((BluetoothDeviceRepository) obj).isPaired(this.key);
            case 3:
                return ((BluetoothDeviceRepository) obj).getDeviceName(this.key);
            default:
                // Any kind other than 0 to 3 passes key and the repository to
                // ZendeDexItem.queryDevice.
                return ZendeDexItem.queryDevice(this.key, (BluetoothDeviceRepository) obj);
        }
    }
}
