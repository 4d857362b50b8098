package com.platform.usercenter.account.ams.apis.beans;

import androidx.annotation.Keep;

/** The claims in the middle part of an id token: whose account it is and where it lives. */
@Keep
public class IdTokenPayload {
    public String ssoid;
    public String idc;
    public String brand;
    public String country;
}
