/*
 * Picks a native fragment to show in place of a web page, chosen by matching the page's URL
 * against a cloud-controlled map of URL keys to frame types. getFrameLoadFragment reads the URL
 * from the fragment's arguments through getFrameType, which fetches the map through getConfigMap,
 * then asks a router-provided UI provider whether it knows that frame type. Every failure along
 * the way is logged and caught, and the result falls back to null or the empty default map.
 */
package com.platform.usercenter.uws.util;

import com.alibaba.android.arouter.launcher.ARouter;

import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.platform.usercenter.account.api.provider.IPublicServiceProvider;
import com.platform.usercenter.api.iprovider.IUIProvider;
import com.platform.usercenter.tools.datastructure.StringUtil;
import com.platform.usercenter.tools.log.UCLogUtil;
import com.platform.usercenter.uws.view.UwsWebExtFragment;

import java.util.HashMap;
import java.util.Map;


/**
 * @Description 获取当前加载的Url，匹配云控，满足条件返回home keep默认Fragment
 */
public class UwsFrameLoadUtil {

    private static final String TAG = "UwsFrameLoadUtil";

    /**
     * Nothing here adds entries, so falling back to this map means no URL matches.
     */
    private static final Map<String, String> defaultMap = new HashMap<>();


    /**
     * 查询云控配置map，为空或失败时返回默认配置
     */
    private static Map<String, String> getConfigMap() {
        try {
            ARouter.getInstance();

            // The "frameLoad" value is expected to be a JSON object of string keys and string
            // values; bad JSON throws and is caught below.
            String cloudConfig = ((IPublicServiceProvider) ARouter.getInstance().build("/PublicService/provider").navigation()).getCloudConfig("frameLoad");
            if(StringUtil.isEmpty(cloudConfig)) {
                return defaultMap;
            }
            return new Gson().fromJson(cloudConfig, new TypeToken<HashMap<String, String>>() {
            }.getType());
        } catch (Throwable throwable) {
            UCLogUtil.d(TAG, throwable.getMessage());
        }

        return defaultMap;
    }

    public static Fragment getFrameLoadFragment(UwsWebExtFragment uwsWebExtFragment) {
        try {
            ARouter.getInstance();
            IUIProvider iVipUIProvider = (IUIProvider) ARouter.getInstance().build("/vip/uiProvider").navigation();
            String frameType = getFrameType(uwsWebExtFragment);
            // A null frame type (no URL or no match) is still handed to the provider to decide.
            if (iVipUIProvider.containFrameType(frameType)) {
                return iVipUIProvider.getFrameFragment(frameType);
            }
        } catch (Throwable throwable) {
            UCLogUtil.e(TAG, throwable.getMessage());
        }
        // Null tells the caller that no native frame applies.
        return null;
    }



    /**
     * 根据页面url的host和path匹配配置中的frame类型
     */
    private static String getFrameType(UwsWebExtFragment uwsWebExtFragment) {
        // The "url" string argument wins; the parcelable URI is only read when it is empty.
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
        Uri url = Uri.parse(targetUrl);
        Map<String, String> configMap = getConfigMap();
        // HashMap order is unspecified, so if several keys match, which one wins is not fixed.
        for (Map.Entry<String, String> stringStringEntry : configMap.entrySet()) {
            String key = stringStringEntry.getKey();
            Uri uri = url;
            Uri keyHostUri = Uri.parse(key);
            if ((uri != null ? uri.getHost() : "").equals(keyHostUri != null ? keyHostUri.getHost() : "")) {
                Uri keyPathUri = Uri.parse(key);
                if ((url != null ? url.getPath() : "").equals(keyPathUri != null ? keyPathUri.getPath() : "")) {
                    return stringStringEntry.getValue();
                }
            }
        }

        return null;
    }


}
