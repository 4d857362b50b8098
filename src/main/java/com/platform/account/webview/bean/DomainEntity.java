package com.platform.account.webview.bean;

import androidx.annotation.Keep;

/** A domain and the trust score its pages get for JS API calls. */
@Keep
public class DomainEntity {
    private String url;
    private int score;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }
}
