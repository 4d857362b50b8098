/*
 * Holds one version entry: the device type, the version type and the version string. It is built
 * either from ints or from the three text fields of a version reply, and is parceled in that field
 * order.
 */
package com.oplus.melody.btsdk.api.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The firmware version of one part of the earphones: device type 1 left bud, 2 right bud, 3 case;
 * version type 2 the firmware.
 */
public class VersionInfo implements Parcelable {
    private int deviceType;
    private int versionType;
    private String version;

    public VersionInfo(int deviceType, int versionType, String version) {
        this.deviceType = deviceType;
        this.versionType = versionType;
        this.version = version;
    }

    /** From the three fields of a version reply, as text; a field that is no number reads as 0. */
    public VersionInfo(String deviceType, String versionType, String version) {
        // Only the two type fields are parsed; the version text is stored unchanged.
        this(parse(deviceType), parse(versionType), version);
    }

    /**
     * Trims spaces before parsing, so " 2 " gives 2. Text such as "v2" throws
     * NumberFormatException and null throws NullPointerException; both are RuntimeExceptions,
     * caught here and turned into 0.
     */
    private static int parse(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public int getDeviceType() {
        return deviceType;
    }

    public int getVersionType() {
        return versionType;
    }

    public String getVersion() {
        return version;
    }

    /**
     * Reads the fields in the same order writeToParcel writes them.
     */
    protected VersionInfo(Parcel in) {
        deviceType = in.readInt();
        versionType = in.readInt();
        version = in.readString();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(deviceType);
        out.writeInt(versionType);
        out.writeString(version);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VersionInfo> CREATOR = new Creator<VersionInfo>() {
        @Override
        public VersionInfo createFromParcel(Parcel in) {
            return new VersionInfo(in);
        }

        @Override
        public VersionInfo[] newArray(int size) {
            return new VersionInfo[size];
        }
    };

    @Override
    public String toString() {
        return "VersionInfo{deviceType=" + deviceType + ", versionType=" + versionType + ", version=" + version + "}";
    }
}
