/*
 * Plain mutable record of one neck-posture history entry: a utc time value and four counters, one
 * each for normal, mild, bad and unknown postures. Each value is set and read through its own
 * setter and getter, with no checks.
 */
package com.oplus.melody.btsdk.api.data;

/** One record of the earphone's neck-posture history: when, and how often each posture was seen. */
public class SpineHistoryDataInfo {
    /**
     * The time value and all four counters are 0 until their setters are called.
     */
    private long utc;
    private int normalTimes;
    private int mildTimes;
    private int badTimes;
    private int unknownTimes;

    public long getUtc() {
        return utc;
    }

    public void setUtc(long utc) {
        this.utc = utc;
    }

    public int getNormalTimes() {
        return normalTimes;
    }

    public void setNormalTimes(int normalTimes) {
        this.normalTimes = normalTimes;
    }

    public int getMildTimes() {
        return mildTimes;
    }

    public void setMildTimes(int mildTimes) {
        this.mildTimes = mildTimes;
    }

    public int getBadTimes() {
        return badTimes;
    }

    public void setBadTimes(int badTimes) {
        this.badTimes = badTimes;
    }

    public int getUnknownTimes() {
        return unknownTimes;
    }

    public void setUnknownTimes(int unknownTimes) {
        this.unknownTimes = unknownTimes;
    }
}
