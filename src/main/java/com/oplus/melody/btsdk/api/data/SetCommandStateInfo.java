package com.oplus.melody.btsdk.api.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The earphone's answer to a set command (event 0x100000): the device address, the response
 * command (the request command with bit 0x8000 set), the status byte (0 is success) and the value
 * the answer carries (for a set-EQ answer, the EQ id).
 */
public class SetCommandStateInfo implements Parcelable {
    /** Command id of "set EQ info" (0x418). */
    public static final int COMMAND_SET_EQ_INFO = 1048;

    public static final Parcelable.Creator<SetCommandStateInfo> CREATOR = new Parcelable.Creator<SetCommandStateInfo>() {
        @Override
        public SetCommandStateInfo createFromParcel(Parcel in) {
            SetCommandStateInfo info = new SetCommandStateInfo(in.readString(), in.readInt(), in.readInt());
            info.mRspValue = in.readInt();
            info.mTransferId = in.readInt();
            return info;
        }

        @Override
        public SetCommandStateInfo[] newArray(int size) {
            return new SetCommandStateInfo[size];
        }
    };

    private final String mAddress;
    public int mResponseCommand;
    private final int mSetStatus;
    public int mRspValue;
    /** The answered packet's sequence: the transfer id that HeadsetCoreService.transferIds records for a switch set. */
    public int mTransferId;

    public SetCommandStateInfo(String address, int responseCommand, int setStatus) {
        this.mAddress = address;
        this.mResponseCommand = responseCommand;
        this.mSetStatus = setStatus;
    }

    public String getAddress() {
        return mAddress;
    }

    public int getSetStatus() {
        return mSetStatus;
    }

    public boolean isSuccess() {
        return mSetStatus == 0;
    }

    public boolean isSetEqInfoRsp() {
        return (mResponseCommand & ~0x8000) == COMMAND_SET_EQ_INFO;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(mAddress);
        out.writeInt(mResponseCommand);
        out.writeInt(mSetStatus);
        out.writeInt(mRspValue);
        out.writeInt(mTransferId);
    }

    @Override
    public String toString() {
        return "SetCommandStateInfo{cmd=0x" + Integer.toHexString(mResponseCommand) + ", status=" + mSetStatus + ", value=" + mRspValue + '}';
    }
}
