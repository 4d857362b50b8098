// Stand-in for the health app's RPC SDK: one message between the health app and this app.
package com.heytap.health.rpc;

import android.os.Parcel;
import android.os.Parcelable;

public class RpcMsg implements Parcelable {
    private final int sid;
    private final int cid;
    private final int msgId;
    private final byte[] data;

    public RpcMsg(int sid, int cid, int msgId, byte[] data) {
        this.sid = sid;
        this.cid = cid;
        this.msgId = msgId;
        this.data = data;
    }

    protected RpcMsg(Parcel in) {
        this(in.readInt(), in.readInt(), in.readInt(), in.createByteArray());
    }

    public int getSid() {
        return sid;
    }

    public int getCid() {
        return cid;
    }

    public int getMsgId() {
        return msgId;
    }

    public byte[] getData() {
        return data;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(sid);
        dest.writeInt(cid);
        dest.writeInt(msgId);
        dest.writeByteArray(data);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "RpcMsg{sid=" + sid + ", cid=" + cid + ", msgId=" + msgId + "}";
    }

    public static final Creator<RpcMsg> CREATOR = new Creator<RpcMsg>() {
        @Override
        public RpcMsg createFromParcel(Parcel in) {
            return new RpcMsg(in);
        }

        @Override
        public RpcMsg[] newArray(int size) {
            return new RpcMsg[size];
        }
    };
}
