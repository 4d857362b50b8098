package com.oplus.melody.btsdk.api.data;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * One equaliser of the earphones: its id, name, whether it is selected, the dB range and the gain
 * of each frequency band.
 */
public class EqInfo implements java.io.Serializable {
    private int eqId;
    private String name;
    private int nameLength;
    private int isSelected;
    private int minValue;
    private int maxValue;
    private int[] frequency;
    private int[] dbValue;

    public int getEqId() {
        return eqId;
    }

    public void setEqId(int eqId) {
        this.eqId = eqId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNameLength() {
        return nameLength;
    }

    public void setNameLength(int nameLength) {
        this.nameLength = nameLength;
    }

    public int getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(int isSelected) {
        this.isSelected = isSelected;
    }

    public int getMinValue() {
        return minValue;
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    public int[] getFrequency() {
        return frequency;
    }

    public void setFrequency(int[] frequency) {
        this.frequency = frequency;
    }

    public int[] getDbValue() {
        return dbValue;
    }

    public void setDbValue(int[] dbValue) {
        this.dbValue = dbValue;
    }

    /**
     * The length of the set-equaliser command without its action byte: min, max, id, name length,
     * the UTF-8 name, the band count, then three bytes a band.
     */
    public int getSetCommandByteLength() {
        int nameBytes = name == null ? 0 : name.getBytes(StandardCharsets.UTF_8).length;
        int bands = frequency == null ? 0 : frequency.length;
        return 4 + nameBytes + 1 + bands * 3;
    }

    @Override
    public String toString() {
        return "EqInfo{id=" + eqId + ", name=" + name + ", selected=" + isSelected + ", min=" + minValue
                + ", max=" + maxValue + ", frequency=" + Arrays.toString(frequency) + ", db=" + Arrays.toString(dbValue) + "}";
    }
}
