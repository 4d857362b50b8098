package com.platform.usercenter.uws.view.web_client;

import com.heytap.webpro.core.WebProChromeClient;
import com.heytap.webpro.core.WebProFragment;

/**
 * The browser-side client of the account's web screens.
 */
public class UwsWebViewChromeClient extends WebProChromeClient {

    public UwsWebViewChromeClient(WebProFragment fragment) {
        super(fragment);
    }
}
