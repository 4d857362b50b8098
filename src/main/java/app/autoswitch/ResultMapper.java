/*
 * Packs several small conversions into one Function, selected by the kind given to the
 * constructor: parsing a string to a boolean or an int, logging a throwable and returning null,
 * delegating error handling, reversing a byte array and taking its CRC16, pulling the whitelist
 * from a WhitelistContentDO, or reading a File from a Bundle. Each case casts the input to the
 * type it expects, so an input of another type throws ClassCastException.
 */
package app.autoswitch;

import kotlin.jvm.internal.Intrinsics;

import android.os.Bundle;


import com.oplus.melody.common.data.WhitelistContentDO;
import com.oplus.melody.common.util.ByteUtils;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.ui.component.detail.adaptiveear.AdaptiveEarItem;

import java.io.File;
import java.util.function.Function;

public final class ResultMapper implements Function {
    public final int kind;

    /**
     * The constructor argument is stored unchanged as the kind that apply switches on.
     */
    public ResultMapper(int level) {
        this.kind = level;
    }

    @Override // java.util.function.Function
    public final Object apply(Object throwable) {
        String it;
        // There is no case 6, so kind 6 and every value above 14 or below 0 fall to the default
        // and parse an int.
        switch (this.kind) {
            case 0:
                String it2 = (String) throwable;
                // A null string fails this check before parsing; Boolean.parseBoolean returns true
                // only for "true" in any letter case, so "yes" or "1" give false.
                Intrinsics.checkNotNullParameter(it2, "it");
                return Boolean.parseBoolean(it2);
            case 1:
                it = (String) throwable;
                Intrinsics.checkNotNullParameter(it, "it");
                return Boolean.parseBoolean(it);
            case 2:
                it = (String) throwable;
                Intrinsics.checkNotNullParameter(it, "it");
                return Boolean.parseBoolean(it);
            case 3:
                it = (String) throwable;
                Intrinsics.checkNotNullParameter(it, "it");
                return Boolean.parseBoolean(it);
            case 4:
                return AdaptiveEarItem.handleError((Throwable) throwable);
            case 5:
                it = (String) throwable;
                Intrinsics.checkNotNullParameter(it, "it");
                return Boolean.parseBoolean(it);
            case 7:
                Throwable it5 = (Throwable) throwable;
                // Only the throwable's cause is logged, which may be null when there is none.
                LogUtil.logWithLevel(5, "SupportedDevicesImageRepository", "requestImageUrls", it5.getCause());
                return null;
            case 8:
                LogUtil.logException("KeepAliveFgServiceManager", "forceUpdateNotification", (Throwable) throwable);
                return null;
            case 9:
                // reverse the bytes in place before converting
                int tmp = 0;
                int max;
                int i;
                byte[] buffer;
                // Swaps from both ends toward the middle: for {1,2,3}, i=0 and max=2 swap to give
                // {3,2,1}, then i=1 meets max=1 and the loop stops; the array passed in is changed
                // in place, and empty or one-byte arrays are left as they are.
                for (buffer = (byte[]) throwable, tmp = 0, max = buffer.length - 1, i = 0; i < max; i++, max--) {
                    tmp = buffer[i];
                    buffer[i] = buffer[max];
                    buffer[max] = (byte) tmp;
                }
                // The CRC covers the whole array, now in reversed byte order.
                return ByteUtils.crc16(buffer.length, buffer);
            case 10:
                LogUtil.logException("AutoVolumeActivity", "set auto volume mode", (Throwable) throwable);
                return null;
            case 11:
                it = (String) throwable;
                Intrinsics.checkNotNullParameter(it, "it");
                return Boolean.parseBoolean(it);
            case 12:
                return ((WhitelistContentDO) throwable).getWhiteList();
            case 13:
                // Cases 13 and 14 are identical: the "value" entry of the Bundle is returned as a
                // File.
                return (File) ((Bundle) throwable).getSerializable("value");
            case 14:
                return (File) ((Bundle) throwable).getSerializable("value");
            default:
                it = (String) throwable;
                Intrinsics.checkNotNullParameter(it, "it");
                // Integer.parseInt throws NumberFormatException on text such as "abc" or on a
                // number outside the int range.
                return Integer.parseInt(it);
        }
    }
}
