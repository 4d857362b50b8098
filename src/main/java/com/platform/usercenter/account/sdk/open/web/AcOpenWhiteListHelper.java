/*
 * Decides whether a page may use the account's JS APIs by comparing the lowercased host of its URL
 * with the hosts of the account's web and server URLs, then with each entry of a static set.
 * requestDomainWhiteList fills that set from the server and also hands the list to WebViewManager.
 * Until a fetch succeeds, only the two account hosts pass. Entries accumulate across fetches, so a
 * domain the server later drops stays allowed for the life of the process.
 */
package com.platform.usercenter.account.sdk.open.web;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.platform.account.webview.api.WebViewManager;
import com.platform.usercenter.ac.env.AccountUrlProvider;
import com.platform.usercenter.account.ams.apis.beans.AcApiResponse;
import com.platform.usercenter.account.sdk.open.apis.bean.AcOpenDomainWhiteListBean;
import com.platform.usercenter.account.sdk.open.apis.interfaces.AcOpenAccountApi;
import com.platform.usercenter.account.sdk.open.utils.AcOpenNetworkUtil;
import com.platform.usercenter.common.util.AcLogUtil;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The domains whose pages may call the account's JS APIs: the account's own web address, and the
 * list the account server gives.
 */
public final class AcOpenWhiteListHelper {
    private static final String TAG = "AcOpenWhiteListHelper";
    /**
     * CopyOnWriteArraySet lets isAvailableDomain iterate on any thread while a fetch adds entries,
     * and it drops duplicates.
     */
    private static final Set<String> DOMAINS = new CopyOnWriteArraySet<>();

    private AcOpenWhiteListHelper() {
    }

    /** Fetches the server's list (on the calling thread, which must not be the main thread). */
    public static void requestDomainWhiteList(Context context) {
        // Only RuntimeException is caught. A failed call or an unsuccessful response is logged and
        // leaves the set as it was.
        try {
            AcOpenNetworkUtil network = AcOpenNetworkUtil.getInstance(context);
            AcApiResponse<List<String>> response = network.retrofitCallSync(network.getRetrofitApi(AcOpenAccountApi.class)
                    .getDomainLis(new AcOpenDomainWhiteListBean.DomainWhiteListRequest()), "");
            if (response.isSuccess() && response.getData() != null) {
                // Entries are added, never replaced, so earlier ones stay.
                DOMAINS.addAll(response.getData());
                WebViewManager.getInstance().setDomainWhiteList(response.getData());
            } else {
                AcLogUtil.w(TAG, "requestDomainWhiteList code=" + response.getCode() + " msg=" + response.getMsg());
            }
        } catch (RuntimeException e) {
            AcLogUtil.e(TAG, "requestDomainWhiteList " + e);
        }
    }

    /** Whether the page at {@code url} may call the account's JS APIs. */
    public static boolean isAvailableDomain(String url) {
        String host = host(url);
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        // The account's own web and server hosts always pass, even before any list has arrived.
        if (host.equals(host(AccountUrlProvider.webUrl())) || host.equals(host(AccountUrlProvider.serverUrl()))) {
            return true;
        }
        for (String domain : DOMAINS) {
            // A leading dot is dropped, so ".example.com" and "example.com" act alike. Both admit
            // "example.com" and "a.example.com" but not "badexample.com", because a suffix match
            // must start at a dot.
            String d = domain.startsWith(".") ? domain.substring(1) : domain;
            if (host.equals(d) || host.endsWith("." + d)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the lowercased host, or null for an empty URL or one without a host, such as a
     * relative path; isAvailableDomain then answers false.
     */
    private static String host(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String host = Uri.parse(url).getHost();
        return host == null ? null : host.toLowerCase();
    }
}
