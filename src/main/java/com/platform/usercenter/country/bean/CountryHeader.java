/*
 * Row model for the grouped country list: a Country plus the group label it sits under and a flag
 * marking group header rows. It is made parcelable so rows can be passed through Android parcels.
 */
package com.platform.usercenter.country.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class CountryHeader extends Country {

    public String header;
    public boolean isHeader;

    public CountryHeader(Country bean, boolean isHeader, String header) {
        super(bean);
        this.isHeader = isHeader;
        this.header = header;
    }

    /**
     * Parcelable内容描述
     *
     * @return 描述内容
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable写入
     *
     * @param dest  目标
     * @param flags 标志
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match CountryHeader(Parcel), which reads the three base fields
        // through super(in) and then header and isHeader; reordering either side misreads every
        // unparceled row.
        dest.writeString(name);
        dest.writeString(language);
        dest.writeString(mobilePrefix);
        dest.writeString(header);
        dest.writeBoolean(isHeader);
    }

    public CountryHeader(Parcel in) {
        super(in);
        header = in.readString();
        isHeader = in.readBoolean();
    }

    public static final Parcelable.Creator<CountryHeader> CREATOR = new Parcelable.Creator<CountryHeader>() {
        @Override
        public CountryHeader createFromParcel(Parcel in) {
            return new CountryHeader(in);
        }

        @Override
        public CountryHeader[] newArray(int size) {
            return new CountryHeader[size];
        }
    };

    /**
     * Rows are equal when they share the header flag, group label and country name, so a country
     * listed in its group and again in the favor block, with a different label, is not equal to
     * itself.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || this.getClass() != o.getClass()) {
            return false;
        }
        CountryHeader that = (CountryHeader) o;
        return isHeader == that.isHeader && Objects.equals(header, that.header) && that.name.equals(this.name);
    }

    /**
     * Hashes only the flag and label, a subset of what equals compares, so equal rows still hash
     * alike while rows of one group share a hash.
     */
    @Override
    public int hashCode() {
        return Objects.hash(isHeader, header);
    }
}
