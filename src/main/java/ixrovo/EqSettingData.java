/*
 * Equalizer preset data that is serialized to JSON for messages between processes and converted to
 * and from the Bluetooth SDK's EqInfo. Both conversions copy the frequency and dB arrays through
 * copyOf, so the two objects share no arrays, and a null array becomes an empty one. Getters and
 * setters store and return the arrays themselves.
 */
package ixrovo;

import com.oplus.melody.btsdk.api.data.EqInfo;
import com.oplus.melody.common.data.ObjectCopier;

import java.util.Arrays;

public class EqSettingData extends ObjectCopier {
    private int mDbValue[];
    private int mEqId;
    private int mFrequency[];
    private int mIsSelected;
    private int mMaxValue;
    private int mMinValue;
    private String mName;
    private int mNameLength;

    /**
     * Leaves the name and both arrays null; toEqInfo later turns null arrays into empty ones.
     */
    public EqSettingData() {
        this.mNameLength = 0;
    }

    /**
     * Null gives a new empty array; otherwise a same-length copy, e.g. {1, 2} becomes a separate
     * {1, 2}.
     */
    private static int[] copyOf(int[] values) {
        if (values == null) {
            return new int[0];
        }
        return Arrays.copyOf(values, values.length);
    }

    /**
     * Returns the stored array itself, so a caller's changes also change this object.
     */
    public int[] getDbValue() {
        return this.mDbValue;
    }

    public int getEqId() {
        return this.mEqId;
    }

    public int[] getFrequency() {
        return this.mFrequency;
    }

    public int getIsSelected() {
        return this.mIsSelected;
    }

    public int getMaxValue() {
        return this.mMaxValue;
    }

    public int getMinValue() {
        return this.mMinValue;
    }

    public String getName() {
        return this.mName;
    }

    public int getNameLength() {
        return this.mNameLength;
    }

    /**
     * Keeps the caller's array without copying it.
     */
    public void setDbValue(int[] dbValue) {
        this.mDbValue = dbValue;
    }

    public void setEqId(int eqId) {
        this.mEqId = eqId;
    }

    public void setFrequency(int[] frequency) {
        this.mFrequency = frequency;
    }

    public void setIsSelected(int isSelected) {
        this.mIsSelected = isSelected;
    }

    public void setMaxValue(int maxValue) {
        this.mMaxValue = maxValue;
    }

    public void setMinValue(int minValue) {
        this.mMinValue = minValue;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public void setNameLength(int nameLength) {
        this.mNameLength = nameLength;
    }

    /**
     * Builds a new EqInfo field by field; changes made later to this object do not affect the
     * returned arrays.
     */
    public EqInfo toEqInfo() {
        EqInfo eqInfo = new EqInfo();
        eqInfo.setIsSelected(this.mIsSelected);
        eqInfo.setMinValue(this.mMinValue);
        eqInfo.setMaxValue(this.mMaxValue);
        eqInfo.setEqId(this.mEqId);
        eqInfo.setNameLength(this.mNameLength);
        eqInfo.setName(this.mName);
        eqInfo.setFrequency(copyOf(this.mFrequency));
        eqInfo.setDbValue(copyOf(this.mDbValue));
        return eqInfo;
    }

    /**
     * The counterpart of toEqInfo; a null eqInfo throws NullPointerException on the first getter
     * call.
     */
    public EqSettingData(EqInfo eqInfo) {
        this.mIsSelected = eqInfo.getIsSelected();
        this.mMinValue = eqInfo.getMinValue();
        this.mMaxValue = eqInfo.getMaxValue();
        this.mEqId = eqInfo.getEqId();
        this.mNameLength = eqInfo.getNameLength();
        this.mName = eqInfo.getName();
        this.mFrequency = copyOf(eqInfo.getFrequency());
        this.mDbValue = copyOf(eqInfo.getDbValue());
    }
}
