/*
 * Parses the earphones' priority-device reply into a Parcelable value that also keeps the
 * earphones' own address. Parsing is lenient: each part is read only if the array is long enough
 * for it, and any part that is missing keeps its default value.
 */
package com.oplus.melody.btsdk.api.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Locale;

/**
 * The handheld device (phone, tablet...) that the earphones prefer among those they are connected
 * to, as their priority-device reply tells it: after the status byte, one byte for the level
 * (1 high priority), one for the mode (1 chosen automatically), then the handheld's Bluetooth
 * address in six bytes, most significant first.
 */
public class HandheldDeviceInfo implements Parcelable {
    private String earphoneAddress;
    private String handheldAddress;
    private boolean highLevel;
    private boolean autoMode;

    public HandheldDeviceInfo(String earphoneAddress, int offset, byte[] data) {
        this.earphoneAddress = earphoneAddress;
        // A null reply leaves handheldAddress null and both flags false, and the earphone address
        // is still kept.
        if (data == null) {
            return;
        }
        // Only the exact value 1 sets a flag, so 0, 2 or a missing byte all give false.
        this.highLevel = data.length > offset && data[offset] == 1;
        this.autoMode = data.length > offset + 1 && data[offset + 1] == 1;
        // The address is built only when all eight bytes after offset exist. For example, with
        // offset 1 the array needs at least nine bytes, and bytes 3 to 8 give the address; if the
        // array is shorter, handheldAddress stays null.
        if (data.length >= offset + 8) {
            StringBuilder address = new StringBuilder();
            for (int i = offset + 2; i < offset + 8; i++) {
                // Puts a colon before every byte except the first, so six bytes 00 1A 2B 3C 4D 5E
                // become "00:1A:2B:3C:4D:5E".
                if (address.length() > 0) {
                    address.append(':');
                }
                // The & 0xFF stops a negative byte from printing as a sign-extended value, and
                // Locale.ROOT keeps the hex digits in ASCII whatever the device locale is.
                address.append(String.format(Locale.ROOT, "%02X", data[i] & 0xFF));
            }
            this.handheldAddress = address.toString();
        }
    }

    public String getEarphoneAddress() {
        return earphoneAddress;
    }

    public String getHandheldAddress() {
        return handheldAddress;
    }

    public boolean isHighLevel() {
        return highLevel;
    }

    public boolean isAutoMode() {
        return autoMode;
    }

    /**
     * Each boolean travels as an int, 1 or 0; the read order (two strings, then highLevel, then
     * autoMode) must match writeToParcel.
     */
    protected HandheldDeviceInfo(Parcel in) {
        earphoneAddress = in.readString();
        handheldAddress = in.readString();
        highLevel = in.readInt() != 0;
        autoMode = in.readInt() != 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(earphoneAddress);
        out.writeString(handheldAddress);
        out.writeInt(highLevel ? 1 : 0);
        out.writeInt(autoMode ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<HandheldDeviceInfo> CREATOR = new Creator<HandheldDeviceInfo>() {
        @Override
        public HandheldDeviceInfo createFromParcel(Parcel in) {
            return new HandheldDeviceInfo(in);
        }

        @Override
        public HandheldDeviceInfo[] newArray(int size) {
            return new HandheldDeviceInfo[size];
        }
    };

    @Override
    public String toString() {
        return "HandheldDeviceInfo{earphone=" + earphoneAddress + ", handheld=" + handheldAddress
                + ", highLevel=" + highLevel + ", autoMode=" + autoMode + "}";
    }
}
