package com.platform.usercenter.account.api.provider;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * The account's public services, found by route ("/PublicService/provider"): its cloud settings.
 */
public interface IPublicServiceProvider extends IProvider {
    String getCloudConfig(String key);
}
