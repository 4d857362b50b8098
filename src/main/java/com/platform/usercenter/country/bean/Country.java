/*
 * Carries a picker country as three nullable strings and passes it between screens as a
 * Parcelable. The Parcel constructor reads the strings in the order that writeToParcel writes them
 * (name, language, mobilePrefix), so the two must change together. Equality and hash cover all
 * three fields, so two instances built from the same data compare equal.
 */
package com.platform.usercenter.country.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * A country of the picker: its name, its code ("language" in the picker's results) and its
 * calling code.
 */
public class Country implements Parcelable {

    public String name;
    public String language;
    public String mobilePrefix;

    public Country(String name, String language, String mobilePrefix) {
        this.name = name;
        this.language = language;
        this.mobilePrefix = mobilePrefix;
    }

    /** A copy of the bean; a null bean gives an empty country (the group heading rows). */
    public Country(Country bean) {
        // Each field is checked on its own, so a null bean gives all-null fields instead of a
        // NullPointerException.
        this(bean == null ? null : bean.name, bean == null ? null : bean.language, bean == null ? null : bean.mobilePrefix);
    }

    protected Country(Parcel in) {
        this(in.readString(), in.readString(), in.readString());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor, which reads name, then language, then
        // mobilePrefix.
        dest.writeString(name);
        dest.writeString(language);
        dest.writeString(mobilePrefix);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // getClass is compared rather than instanceof, so an instance of a subclass never equals a
        // plain Country.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        Country that = (Country) o;
        return Objects.equals(name, that.name) && Objects.equals(language, that.language)
                && Objects.equals(mobilePrefix, that.mobilePrefix);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, language, mobilePrefix);
    }

    public static final Creator<Country> CREATOR = new Creator<Country>() {
        @Override
        public Country createFromParcel(Parcel in) {
            return new Country(in);
        }

        @Override
        public Country[] newArray(int size) {
            return new Country[size];
        }
    };
}
