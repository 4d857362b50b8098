package com.platform.usercenter.bizuws.view;

import com.heytap.webpro.core.WebProFragment;
import com.platform.usercenter.uws.view.web_client.UwsWebViewClient;

/**
 * The page client of a business web screen.
 */
public class BizUwsWebViewClient extends UwsWebViewClient {

    public BizUwsWebViewClient(WebProFragment fragment) {
        super(fragment);
    }
}
