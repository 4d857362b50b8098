/*
 * Resolves a request URL from the class's Host and Path annotations according to the configured
 * SDK environment. The host strings are stored encoded, and XORUtils.encrypt with key 8 turns them
 * back before UrlBuilder joins them with the path.
 */
package com.heytap.usercenter.accountsdk.http;

import com.heytap.usercenter.accountsdk.AccountSDKConfig;
import com.platform.usercenter.basic.annotation.Host;
import com.platform.usercenter.basic.annotation.Keep;
import com.platform.usercenter.basic.annotation.Path;
import com.platform.usercenter.tools.algorithm.XORUtils;

import format.UrlBuilder;

@Host(host_dev = "`||x{2''}k;%kdamf|%|m{|&\u007fifqgd&kge'", host_release = "`||x{2''kdamf|%}k&`mq|ixegja&kge'", host_test1 = "`||x{2''}k%kdamf|%|m{|&\u007fifqgd&kge'",
        host_test3 = "`||x{2''}k;%kdamf|%|m{|&\u007fifqgd&kge'")
@Keep
@Deprecated
public class UCAccountHostParam extends UCBaseRequest {

    @Override
    public String getAnnotationUrl() {
        // Both annotations are looked up on the runtime class, so the request subclass being sent
        // must expose Host and Path there; otherwise the IllegalStateException below is thrown.
        if (getClass().isAnnotationPresent(Host.class) && getClass().isAnnotationPresent(Path.class)) {
            Path path = getClass().getAnnotation(Path.class);
            Host host = getClass().getAnnotation(Host.class);
            if (AccountSDKConfig.sEnv == AccountSDKConfig.ENV.ENV_TEST_1) {
                return UrlBuilder
                        .build(XORUtils
                                .encrypt(host.host_test1(), 8), path.path());
            } else if (AccountSDKConfig.sEnv == AccountSDKConfig.ENV.ENV_TEST_3) {
                return UrlBuilder
                        .build(XORUtils
                                .encrypt(host.host_test3(), 8), path.path());
            } else if (AccountSDKConfig.sEnv == AccountSDKConfig.ENV.ENV_DEV) {
                return UrlBuilder
                        .build(XORUtils
                                .encrypt(host.host_dev(), 8), path.path());
            } else {
                return UrlBuilder
                        .build(XORUtils
                                .encrypt(host.host_release(), 8), path.path());
            }
        }
        throw new IllegalStateException("must make this class of annotations Host and Path");
    }

    @Override
    public String getRequestBody() {
        return super.getRequestBody();
    }

    @Override
    public String getUrl() {
        // getUrl always goes through the annotations, so a subclass without them throws here too.
        return getAnnotationUrl();
    }

}
