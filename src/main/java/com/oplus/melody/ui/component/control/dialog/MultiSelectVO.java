/*
 * Carries the multi-select dialog's settings as plain fields and flattens them to a Parcel and
 * back. writeToParcel and the Parcel constructor must handle the fields in one fixed order.
 * CREATOR is the entry point Android uses to rebuild the object.
 */
package com.oplus.melody.ui.component.control.dialog;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * What the multi-select dialog of a control setting shows and keeps: its rows (entries, their
 * values, summaries and long-press types), the values chosen, the control action, the title and
 * button texts, the choice mode and the least number of rows to choose, and the tip shown.
 * Parcelable, so the dialog keeps it across recreation.
 */
public class MultiSelectVO implements Parcelable {
    private List<String> chooseValueList;
    private int action;
    private List<String> entries;
    private List<String> entryValues;
    private List<String> entrySummaries;
    private List<String> entryLongPressTypes;
    private int titleResId;
    private int positiveResId;
    private int negativeResId;
    private int chooseMode;
    private int minimumChooseCount;
    private boolean cacheTips;
    private String tipValue;
    private String productId;

    /**
     * Leaves every list and string null, every int 0 and cacheTips false until the setters run.
     */
    public MultiSelectVO() {
    }

    /**
     * Reads each field in exactly the order writeToParcel wrote it; a new or moved field must
     * change both methods at the same position, or every later value is read from the wrong slot.
     */
    protected MultiSelectVO(Parcel in) {
        // createStringArrayList returns null for a list that was written as null, so a null list
        // comes back as null rather than as an empty list.
        chooseValueList = in.createStringArrayList();
        action = in.readInt();
        entries = in.createStringArrayList();
        entryValues = in.createStringArrayList();
        entrySummaries = in.createStringArrayList();
        entryLongPressTypes = in.createStringArrayList();
        titleResId = in.readInt();
        positiveResId = in.readInt();
        negativeResId = in.readInt();
        chooseMode = in.readInt();
        minimumChooseCount = in.readInt();
        // The boolean travels as an int, 1 for true and 0 for false, matching the write side.
        cacheTips = in.readInt() != 0;
        // readString also gives back null where a null string was written.
        tipValue = in.readString();
        productId = in.readString();
    }

    public List<String> getChooseValueList() {
        return chooseValueList;
    }

    /**
     * Stores the caller's list reference; the other list setters do the same, so later changes
     * made by the caller show up here.
     */
    public void setChooseValueList(List<String> chooseValueList) {
        this.chooseValueList = chooseValueList;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public List<String> getEntries() {
        return entries;
    }

    public void setEntries(List<String> entries) {
        this.entries = entries;
    }

    public List<String> getEntryValues() {
        return entryValues;
    }

    public void setEntryValues(List<String> entryValues) {
        this.entryValues = entryValues;
    }

    public List<String> getEntrySummaries() {
        return entrySummaries;
    }

    public void setEntrySummaries(List<String> entrySummaries) {
        this.entrySummaries = entrySummaries;
    }

    public List<String> getEntryLongPressTypes() {
        return entryLongPressTypes;
    }

    public void setEntryLongPressTypes(List<String> entryLongPressTypes) {
        this.entryLongPressTypes = entryLongPressTypes;
    }

    public int getTitleResId() {
        return titleResId;
    }

    public void setTitleResId(int titleResId) {
        this.titleResId = titleResId;
    }

    public int getPositiveResId() {
        return positiveResId;
    }

    public void setPositiveResId(int positiveResId) {
        this.positiveResId = positiveResId;
    }

    public int getNegativeResId() {
        return negativeResId;
    }

    public void setNegativeResId(int negativeResId) {
        this.negativeResId = negativeResId;
    }

    public int getChooseMode() {
        return chooseMode;
    }

    public void setChooseMode(int chooseMode) {
        this.chooseMode = chooseMode;
    }

    public int getMinimumChooseCount() {
        return minimumChooseCount;
    }

    public void setMinimumChooseCount(int minimumChooseCount) {
        this.minimumChooseCount = minimumChooseCount;
    }

    public boolean isCacheTips() {
        return cacheTips;
    }

    public void setCacheTips(boolean cacheTips) {
        this.cacheTips = cacheTips;
    }

    public String getTipValue() {
        return tipValue;
    }

    public void setTipValue(String tipValue) {
        this.tipValue = tipValue;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeStringList accepts null and records it, so the reader can restore null.
        dest.writeStringList(chooseValueList);
        dest.writeInt(action);
        dest.writeStringList(entries);
        dest.writeStringList(entryValues);
        dest.writeStringList(entrySummaries);
        dest.writeStringList(entryLongPressTypes);
        dest.writeInt(titleResId);
        dest.writeInt(positiveResId);
        dest.writeInt(negativeResId);
        dest.writeInt(chooseMode);
        dest.writeInt(minimumChooseCount);
        // Written as an int; this slot must stay between minimumChooseCount and tipValue, as the
        // reader expects.
        dest.writeInt(cacheTips ? 1 : 0);
        dest.writeString(tipValue);
        dest.writeString(productId);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    /**
     * Android finds this static field by name to rebuild a MultiSelectVO from a Parcel, so it must
     * stay public, static and named CREATOR.
     */
    public static final Creator<MultiSelectVO> CREATOR = new Creator<MultiSelectVO>() {
        @Override
        public MultiSelectVO createFromParcel(Parcel in) {
            return new MultiSelectVO(in);
        }

        @Override
        public MultiSelectVO[] newArray(int size) {
            // Returns an array of null slots of the requested size, as Parcelable arrays need.
            return new MultiSelectVO[size];
        }
    };
}
