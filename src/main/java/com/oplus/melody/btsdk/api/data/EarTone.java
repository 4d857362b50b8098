/*
 * Holds the five values that describe one hearing curve and carries them as a Parcelable. An
 * instance can be built empty and filled through the setters, or built in one call with the
 * constructor. The Parcel constructor rebuilds the fields in the order writeToParcel writes them:
 * four ints around one string.
 */
package com.oplus.melody.btsdk.api.data;

import android.os.Parcel;
import android.os.Parcelable;

/** One hearing curve kept on the earphones: the hearing test it came from, which ear curve, its id, flag and title. */
public class EarTone implements Parcelable {
    private int hearId;
    private int earCurveId;
    private String curveTitle;
    private int curveId;
    private int curveFlag;

    public EarTone() {
    }

    /**
     * Parameter order is hearId, earCurveId, curveTitle, curveId, curveFlag. The three leading
     * ints, hearId, earCurveId and curveId, share a type, so passing them in the wrong order still
     * compiles.
     */
    public EarTone(int hearId, int earCurveId, String curveTitle, int curveId, int curveFlag) {
        this.hearId = hearId;
        this.earCurveId = earCurveId;
        this.curveTitle = curveTitle;
        this.curveId = curveId;
        this.curveFlag = curveFlag;
    }

    public int getHearId() {
        return hearId;
    }

    public void setHearId(int value) {
        this.hearId = value;
    }

    public int getEarCurveId() {
        return earCurveId;
    }

    public void setEarCurveId(int value) {
        this.earCurveId = value;
    }

    public String getCurveTitle() {
        return curveTitle;
    }

    public void setCurveTitle(String value) {
        this.curveTitle = value;
    }

    public int getCurveId() {
        return curveId;
    }

    public void setCurveId(int value) {
        this.curveId = value;
    }

    public int getCurveFlag() {
        return curveFlag;
    }

    public void setCurveFlag(int value) {
        this.curveFlag = value;
    }

    /**
     * The order is int, int, string, int, int and must match writeToParcel exactly; a Parcel has
     * no field names, so a shifted read would place curveTitle's bytes into an int.
     */
    protected EarTone(Parcel in) {
        hearId = in.readInt();
        earCurveId = in.readInt();
        curveTitle = in.readString();
        curveId = in.readInt();
        curveFlag = in.readInt();
    }

    /**
     * Writes the fields in the order the Parcel constructor reads them; any new field goes at the
     * same position on both sides.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(hearId);
        out.writeInt(earCurveId);
        out.writeString(curveTitle);
        out.writeInt(curveId);
        out.writeInt(curveFlag);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<EarTone> CREATOR = new Creator<EarTone>() {
        @Override
        public EarTone createFromParcel(Parcel in) {
            return new EarTone(in);
        }

        @Override
        public EarTone[] newArray(int size) {
            return new EarTone[size];
        }
    };

    @Override
    public String toString() {
        return "EarTone{hearId=" + hearId + ", earCurveId=" + earCurveId + ", curveTitle=" + curveTitle + ", curveId=" + curveId + ", curveFlag=" + curveFlag + "}";
    }
}
