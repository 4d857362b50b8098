package com.oplus.melody.model.db;

import com.oplus.melody.common.data.ObjectCopier;

/** Where the earphone was last seen connected: the phone's position then and the place's name. */
public class LocationRecord extends ObjectCopier {
    private double latitude;
    private double longitude;
    private String address;
    private String countryName;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getAddress() {
        return address;
    }

    public String getCountryName() {
        return countryName;
    }
}
