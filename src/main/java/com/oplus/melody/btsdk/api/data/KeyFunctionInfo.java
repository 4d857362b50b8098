/*
 * Holds one gesture-to-function mapping and moves it between three forms: the four-byte wire
 * record, a Parcel for passing between processes, and plain getters and setters. The offset
 * constructor reads the record and copyIntoData writes it. The byte constructor masks each byte
 * with 0xFF, so each field holds 0 to 255. copyIntoData writes the fields back in the same order,
 * so reading a record and then writing it gives back the same four bytes.
 */
package com.oplus.melody.btsdk.api.data;

import android.os.Parcel;
import android.os.Parcelable;

/** What one button gesture of one earpiece does: device (1 left, 2 right), button, gesture and function, four bytes in that order on the wire. */
public class KeyFunctionInfo implements Parcelable {
    private int deviceType;
    private int deviceButton;
    private int buttonAction;
    private int function;

    public KeyFunctionInfo() {
    }

    public KeyFunctionInfo(int deviceType, int deviceButton, int buttonAction, int function) {
        this.deviceType = deviceType;
        this.deviceButton = deviceButton;
        this.buttonAction = buttonAction;
        this.function = function;
    }

    /** Reads the four bytes at offset. */
    public KeyFunctionInfo(int offset, byte[] data) {
        // Masking turns a byte such as 0xFE into 254 rather than -2. No bounds check is made here,
        // so the caller must make sure offset + 3 is inside data.
        this(data[offset] & 0xFF, data[offset + 1] & 0xFF, data[offset + 2] & 0xFF, data[offset + 3] & 0xFF);
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int value) {
        this.deviceType = value;
    }

    public int getDeviceButton() {
        return deviceButton;
    }

    public void setDeviceButton(int value) {
        this.deviceButton = value;
    }

    public int getButtonAction() {
        return buttonAction;
    }

    public void setButtonAction(int value) {
        this.buttonAction = value;
    }

    public int getFunction() {
        return function;
    }

    public void setFunction(int value) {
        this.function = value;
    }

    /** Writes the four bytes at offset. */
    /** Writes the 4 bytes of this entry at offset; false when they don't fit in data. */
    public boolean copyIntoData(byte[] data, int offset) {
        // Rejects a null array, a negative offset and a record that would run past the end: in an
        // 8-byte array, offset 4 fits (4 + 4 = 8) but offset 5 does not.
        if (data == null || offset < 0 || offset + 4 > data.length) {
            return false;
        }
        // The cast keeps only the low 8 bits, so a field set above 255, such as 300, goes out as
        // 44.
        data[offset] = (byte) deviceType;
        data[offset + 1] = (byte) deviceButton;
        data[offset + 2] = (byte) buttonAction;
        data[offset + 3] = (byte) function;
        return true;
    }

    /**
     * Reads the four ints in the order writeToParcel writes them; changing one order without the
     * other mixes up the fields.
     */
    protected KeyFunctionInfo(Parcel in) {
        deviceType = in.readInt();
        deviceButton = in.readInt();
        buttonAction = in.readInt();
        function = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(deviceType);
        out.writeInt(deviceButton);
        out.writeInt(buttonAction);
        out.writeInt(function);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<KeyFunctionInfo> CREATOR = new Creator<KeyFunctionInfo>() {
        @Override
        public KeyFunctionInfo createFromParcel(Parcel in) {
            return new KeyFunctionInfo(in);
        }

        @Override
        public KeyFunctionInfo[] newArray(int size) {
            return new KeyFunctionInfo[size];
        }
    };

    @Override
    public String toString() {
        return "KeyFunctionInfo{deviceType=" + deviceType + ", deviceButton=" + deviceButton + ", buttonAction=" + buttonAction + ", function=" + function + "}";
    }
}
