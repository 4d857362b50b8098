package com.platform.usercenter.uws.util;

import L1.a_2;

import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.platform.usercenter.account.api.provider.IPublicServiceProvider;
import com.platform.usercenter.api.iprovider.IUIProvider;
import com.platform.usercenter.tools.algorithm.XORUtils;
import com.platform.usercenter.tools.datastructure.StringUtil;
import com.platform.usercenter.tools.log.UCLogUtil;
import com.platform.usercenter.uws.view.UwsWebExtFragment;

import java.util.HashMap;
import java.util.Map;

import m5.h;

/**
 * @Description 获取当前加载的Url，匹配云控，满足条件返回home keep默认Fragment
 */
public class UwsFrameLoadUtil {

    private static final String TAG = "UwsFrameLoadUtil";

    private static final Map<String, String> defaultMap = new HashMap<>();

    static {
        defaultMap.put(XORUtils.encrypt("", 8), "credit_home");
        defaultMap.put(XORUtils.encrypt("", 8), "vip_home");
        defaultMap.put(XORUtils.encrypt("", 8), "service_home");
    }

    /**
     * 查询云控配置map，为空或失败时返回默认配置
     */
    private static Map<String, String> getConfigMap() {
        try {
            a_2.b();

            String cloudConfig = ((IPublicServiceProvider) a_2.a("/PublicService/provider").navigation()).getCloudConfig("frameLoad");
            if(StringUtil.isEmpty(cloudConfig)) {
                return defaultMap;
            }
            return new Gson().d(cloudConfig, new TypeToken<HashMap<String, String>>() {
            }.getType());
        } catch (Throwable throwable) {
            UCLogUtil.d(TAG, throwable.getMessage());
        }

        return defaultMap;
    }

    public static Fragment getFrameLoadFragment(UwsWebExtFragment uwsWebExtFragment) {
        try {
            a_2.b();
            IUIProvider iVipUIProvider = (IUIProvider) a_2.a("/vip/uiProvider").navigation();
            String frameType = getFrameType(uwsWebExtFragment);
            if (iVipUIProvider.containFrameType(frameType)) {
                return iVipUIProvider.getFrameFragment(frameType);
            }
        } catch (Throwable throwable) {
            UCLogUtil.e(TAG, throwable.getMessage());
        }
        return null;
    }



    /**
     * 根据页面url的host和path匹配配置中的frame类型
     */
    private static String getFrameType(UwsWebExtFragment uwsWebExtFragment) {
        String targetUrl = uwsWebExtFragment.getArguments().getString("url");
        if (StringUtil.isEmpty(targetUrl)) {
           Uri targetUri = uwsWebExtFragment.getArguments().getParcelable("$webext_fragment_uri");
           if(null != targetUri){
               targetUrl = targetUri.toString();
           }
        }

        if(StringUtil.isEmpty(targetUrl)) {
            return null;
        }
        h url = h.b(targetUrl);
        Map<String, String> configMap = getConfigMap();
        for (Map.Entry<String, String> stringStringEntry : configMap.entrySet()) {
            String key = stringStringEntry.getKey();
            Uri uri = url.b;
            Uri keyHostUri = h.b(key).b;
            if ((uri != null ? uri.getHost() : "").equals(keyHostUri != null ? keyHostUri.getHost() : "")) {
                Uri keyPathUri = h.b(key).b;
                if ((url.b != null ? url.b.getPath() : "").equals(keyPathUri != null ? keyPathUri.getPath() : "")) {
                    return stringStringEntry.getValue();
                }
            }
        }

        return null;
    }


}
