/*
 * Carries one connected device's entry of the multi-connect report: its address, name, connection
 * state, three flags and device type, all fixed at construction. It is Parcelable so the report
 * can be passed in a Parcel. The three booleans go out as ints, 1 for true and 0 for false, and
 * the reading constructor maps any nonzero int back to true. writeToParcel and the Parcel
 * constructor must keep the same field order.
 */
package com.oplus.melody.btsdk.api.data;

import android.os.Parcel;
import android.os.Parcelable;

/** One device that the earphones are connected to, as their multi-connect report gives it. */
public class MultiConnectInformationElement implements Parcelable {
    private final String address;
    private final String deviceName;
    private final int connectionState;
    private final boolean currentDevice;
    private final boolean mainAudioDevice;
    private final boolean audioActive;
    private final int deviceType;

    public MultiConnectInformationElement(String address, String deviceName, int connectionState, boolean currentDevice,
                                          boolean mainAudioDevice, boolean audioActive, int deviceType) {
        this.address = address;
        this.deviceName = deviceName;
        this.connectionState = connectionState;
        this.currentDevice = currentDevice;
        this.mainAudioDevice = mainAudioDevice;
        this.audioActive = audioActive;
        this.deviceType = deviceType;
    }

    /**
     * Reads in exactly the order writeToParcel writes: the two strings, then the state, then the
     * three flags, then the type.
     */
    protected MultiConnectInformationElement(Parcel in) {
        address = in.readString();
        deviceName = in.readString();
        connectionState = in.readInt();
        // Any nonzero int counts as true, so the 1 written by writeToParcel comes back as true.
        currentDevice = in.readInt() != 0;
        mainAudioDevice = in.readInt() != 0;
        audioActive = in.readInt() != 0;
        deviceType = in.readInt();
    }

    public String getAddress() {
        return address;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public int getConnectionState() {
        return connectionState;
    }

    public boolean isCurrentDevice() {
        return currentDevice;
    }

    public boolean isMainAudioDevice() {
        return mainAudioDevice;
    }

    public boolean isAudioActive() {
        return audioActive;
    }

    public int getDeviceType() {
        return deviceType;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(address);
        out.writeString(deviceName);
        out.writeInt(connectionState);
        out.writeInt(currentDevice ? 1 : 0);
        out.writeInt(mainAudioDevice ? 1 : 0);
        out.writeInt(audioActive ? 1 : 0);
        out.writeInt(deviceType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MultiConnectInformationElement> CREATOR = new Creator<MultiConnectInformationElement>() {
        @Override
        public MultiConnectInformationElement createFromParcel(Parcel in) {
            return new MultiConnectInformationElement(in);
        }

        @Override
        public MultiConnectInformationElement[] newArray(int size) {
            return new MultiConnectInformationElement[size];
        }
    };

    @Override
    public String toString() {
        // Leaves out the address, so log lines show only the name, state, flags and type.
        return "MultiConnectInformationElement{name=" + deviceName + ", state=" + connectionState + ", current=" + currentDevice
                + ", mainAudio=" + mainAudioDevice + ", audioActive=" + audioActive + ", type=" + deviceType + "}";
    }
}
