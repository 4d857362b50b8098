package com.oplus.melody.btsdk.api.data;

import android.os.Parcel;
import android.os.Parcelable;

/** The noise reduction modes of the earphones: the type byte (2 one earpiece, 3 supported modes), then the count and one byte a mode. */
public class NoiseReductionInfo implements Parcelable {
    private int type;
    private byte[] modes;

    public NoiseReductionInfo() {
    }

    /** Reads the type at offset, the count after it, then the modes. */
    public NoiseReductionInfo(int offset, byte[] data) {
        this.type = data.length > offset ? data[offset] : 0;
        int count = data.length > offset + 1 ? data[offset + 1] & 0xFF : 0;
        count = Math.max(0, Math.min(count, data.length - offset - 2));
        this.modes = new byte[count];
        if (count > 0) System.arraycopy(data, offset + 2, this.modes, 0, count);
    }

    public int getType() {
        return type;
    }

    public void setType(int value) {
        this.type = value;
    }

    public byte[] getModes() {
        return modes;
    }

    public void setModes(byte[] value) {
        this.modes = value;
    }

    /**
     * Makes the modes the one current mode (the form of type 1): with current false no mode is
     * the current one.
     */
    public void setCurrentNoiseReductionModeValue(int value, boolean current) {
        this.modes = current ? new byte[]{(byte) value} : new byte[0];
    }

    /** The command's data: type, count, modes. */
    public byte[] getData() {
        byte[] m = modes == null ? new byte[0] : modes;
        byte[] out = new byte[2 + m.length];
        out[0] = (byte) type;
        out[1] = (byte) m.length;
        System.arraycopy(m, 0, out, 2, m.length);
        return out;
    }

    protected NoiseReductionInfo(Parcel in) {
        type = in.readInt();
        modes = in.createByteArray();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(type);
        out.writeByteArray(modes);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NoiseReductionInfo> CREATOR = new Creator<NoiseReductionInfo>() {
        @Override
        public NoiseReductionInfo createFromParcel(Parcel in) {
            return new NoiseReductionInfo(in);
        }

        @Override
        public NoiseReductionInfo[] newArray(int size) {
            return new NoiseReductionInfo[size];
        }
    };

    @Override
    public String toString() {
        return "NoiseReductionInfo{type=" + type + ", modes=" + java.util.Arrays.toString(modes) + "}";
    }
}
