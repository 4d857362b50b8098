/*
 * Holds one headset's address, name, product id and connection state, and carries them through a
 * Parcel. writeToParcel and the Parcel constructor must keep the same field order.
 */
package core.headset.sdk.device.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A headset as the headset screens know it: its Bluetooth address and name, its product, and its
 * connection state (2 connected, 3 disconnected, as the screens test it).
 */
public class DeviceInfo implements Parcelable {

    public static final int STATE_CONNECTED = 2;
    public static final int STATE_DISCONNECTED = 3;

    private String address;
    private String name;
    private int productId;
    /**
     * A new device starts disconnected, so the first connected update in DeviceRepository counts
     * as a change and is posted.
     */
    private int state = STATE_DISCONNECTED;

    public DeviceInfo(String address, String name) {
        this.address = address;
        this.name = name;
    }

    /**
     * Reads address, name, productId, state, the order writeToParcel writes them; changing one
     * side alone shifts every later field.
     */
    protected DeviceInfo(Parcel in) {
        address = in.readString();
        name = in.readString();
        productId = in.readInt();
        state = in.readInt();
    }

    public String getAddress() {
        return address;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * Only state 2 counts; 3 or any other value reads as not connected.
     */
    public boolean isConnected() {
        return state == STATE_CONNECTED;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(address);
        dest.writeString(name);
        dest.writeInt(productId);
        dest.writeInt(state);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DeviceInfo> CREATOR = new Creator<DeviceInfo>() {
        @Override
        public DeviceInfo createFromParcel(Parcel in) {
            return new DeviceInfo(in);
        }

        @Override
        public DeviceInfo[] newArray(int size) {
            return new DeviceInfo[size];
        }
    };

    @Override
    public String toString() {
        // The product id shows in hex, so 255 prints as "ff". The address is left out.
        return "DeviceInfo{name=" + name + ", productId=" + Integer.toHexString(productId) + ", state=" + state + "}";
    }
}
