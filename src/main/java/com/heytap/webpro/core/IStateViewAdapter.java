package com.heytap.webpro.core;

/** Shows the page's load state (loading, loaded, failed) around the web view. */
public interface IStateViewAdapter {
    void onLoading();

    void onSuccess();

    void onError(int errorCode, String description);
}
