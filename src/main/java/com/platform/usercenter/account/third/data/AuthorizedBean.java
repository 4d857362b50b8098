package com.platform.usercenter.account.third.data;

import androidx.annotation.Keep;

/** What a third party gives after the user allowed the sign-in: the user's id there and a token. */
@Keep
public class AuthorizedBean {
    private final String id;
    private final String accessToken;

    public AuthorizedBean(String id, String accessToken) {
        this.id = id;
        this.accessToken = accessToken;
    }

    public String getId() {
        return id;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
