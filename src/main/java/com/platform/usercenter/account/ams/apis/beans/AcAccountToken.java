/*
 * Token value whose six fields are set once in the constructor and only read back through getters.
 * toString renders the whole object as JSON through AcJsonUtils, so the JSON includes the access
 * token.
 */
package com.platform.usercenter.account.ams.apis.beans;

import com.platform.usercenter.common.util.AcJsonUtils;

import marker.ApiMarker;

/** The token that the app gets for its signed-in user, with the user's id and region. */
@ApiMarker
public class AcAccountToken {
    private final String accessToken;
    private final String deviceId;
    private final String id;
    private final String brand;
    private final String country;
    private final String idc;

    /**
     * Arguments are stored as given, with no null checks, in this order: access token, device id,
     * user id, brand, country, idc.
     */
    public AcAccountToken(String accessToken, String deviceId, String id, String brand, String country, String idc) {
        this.accessToken = accessToken;
        this.deviceId = deviceId;
        this.id = id;
        this.brand = brand;
        this.country = country;
        this.idc = idc;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getId() {
        return id;
    }

    public String getBrand() {
        return brand;
    }

    public String getCountry() {
        return country;
    }

    public String getIdc() {
        return idc;
    }

    @Override
    public String toString() {
        return AcJsonUtils.toJson(this);
    }
}
