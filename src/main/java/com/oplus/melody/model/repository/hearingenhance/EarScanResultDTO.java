package com.oplus.melody.model.repository.hearingenhance;

import android.os.Parcel;
import android.os.Parcelable;

import com.oplus.melody.common.data.ObjectCopier;

/** The result of an ear scan: the raw data that the earphone measured, handed between screens. */
public class EarScanResultDTO extends ObjectCopier implements Parcelable {
    public static final Parcelable.Creator<EarScanResultDTO> CREATOR = new Parcelable.Creator<EarScanResultDTO>() {
        @Override
        public EarScanResultDTO createFromParcel(Parcel in) {
            EarScanResultDTO dto = new EarScanResultDTO();
            dto.address = in.readString();
            dto.resultData = in.createByteArray();
            dto.uniqueId = in.readInt();
            return dto;
        }

        @Override
        public EarScanResultDTO[] newArray(int size) {
            return new EarScanResultDTO[size];
        }
    };

    private String address;
    private byte[] resultData;
    /** The id of the scan that measured it, so that a late answer of an earlier scan is told apart. */
    private int uniqueId;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public byte[] getResultData() {
        return resultData;
    }

    public void setResultData(byte[] resultData) {
        this.resultData = resultData;
    }

    public int getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(int uniqueId) {
        this.uniqueId = uniqueId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(address);
        dest.writeByteArray(resultData);
        dest.writeInt(uniqueId);
    }
}
