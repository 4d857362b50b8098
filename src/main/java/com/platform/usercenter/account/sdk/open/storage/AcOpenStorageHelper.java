/*
 * Forwards every IAcOpenStorage operation through a content provider call instead of touching the
 * database directly. Each method packs its arguments into a Bundle under "params1", plus "params2"
 * for a second value, with objects serialized to JSON. It then hands the Bundle to
 * invokeFileProvider with the operation name as the method string. Replies come back as a JSON
 * string under "result" and are parsed into the expected type. A null reply from a failed or
 * unresolved provider becomes null, "", false or an empty list.
 */
package com.platform.usercenter.account.sdk.open.storage;

import android.content.ContentProviderClient;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.platform.usercenter.account.sdk.open.storage.table.AcOldAccountInfo;
import com.platform.usercenter.account.sdk.open.storage.table.AcOldSecondaryTokenInfo;
import com.platform.usercenter.account.sdk.open.storage.table.AcOpenAccountInfo;
import com.platform.usercenter.account.sdk.open.storage.table.AcOpenAccountToken;
import com.platform.usercenter.account.sdk.open.storage.table.AcOpenAuthToken;
import com.platform.usercenter.account.sdk.open.storage.table.AcOpenTraceChain;
import com.platform.usercenter.account.sdk.open.storage.table.AcOpenTraceConfig;
import com.platform.usercenter.common.util.AcJsonUtils;
import com.platform.usercenter.common.util.AcLogUtil;

import marker.ApiMarker;

import java.util.ArrayList;
import java.util.List;

import util.BundleUtil;

/**
 * 通过 AcOpenDBContentProvider 代理调用数据库, 参数与结果以 JSON 字符串放在 Bundle 中传递.
 */
@ApiMarker
public class AcOpenStorageHelper implements IAcOpenStorage {
    private static final String TAG = "AcOpenStorageHelper";
    private static volatile AcOpenStorageHelper mInstance;
    /**
     * Provider URI built from the host package name in the constructor, so calls go to the
     * provider registered under this package's own authority.
     */
    private String content_uri = "";

    /**
     * Application context, so the long-lived singleton does not hold on to an Activity.
     */
    private Context mContext;

    private AcOpenStorageHelper(Context context) {
        mContext = context.getApplicationContext();
        content_uri = "content://" + mContext.getPackageName() + ".account.open.sdk.AcOpenDBContentProvider";
    }

    /**
     * Double-checked locking on the volatile mInstance creates one helper per process; the context
     * argument is ignored on every later call.
     */
    public static AcOpenStorageHelper getInstance(Context context) {
        if (mInstance == null) {
            synchronized (AcOpenStorageHelper.class) {
                if (mInstance == null) {
                    mInstance = new AcOpenStorageHelper(context);
                }
            }
        }
        return mInstance;
    }

    /**
     * Acquires a fresh unstable client for each call and closes it in finally. Because the client
     * is unstable, a crash in the provider's process surfaces as an exception here. That
     * exception, like any other Throwable, is caught and logged, and the method returns null,
     * which every caller treats as no data.
     */
    private Bundle invokeFileProvider(String method, Bundle b) {
        Bundle result = null;
        ContentProviderClient providerClient = null;
        try {
            Uri uri = Uri.parse(content_uri);
            providerClient = mContext.getContentResolver().acquireUnstableContentProviderClient(uri);
            if (providerClient != null) {
                // The operation name travels in the method argument; the arg string is empty
                // because all parameters are carried in the Bundle.
                result = providerClient.call(method, "", b);
            }
        } catch (Throwable e) {
            AcLogUtil.e(TAG, "invokeFileProvider error:", e);
        } finally {
            if (providerClient != null) {
                providerClient.close();
            }else{
                // A null client means no provider was resolved for content_uri, so the call is
                // skipped and null is returned.
                AcLogUtil.e(TAG, "invokeFileProvider is null");
            }
        }
        return result;
    }

    @Override
    public void cleanAllDB() {
        invokeFileProvider("cleanAllDB", null);
    }

    @Override
    public void clearTraceChain() {
        invokeFileProvider("clearTraceChain", null);
    }

    @Override
    public void deleteOldAccountTokenAndInfo(String userName) {
        // The provider reads a single argument from "params1"; every one-argument call below uses
        // the same key.
        invokeFileProvider("deleteOldAccountTokenAndInfo", BundleUtil.createBundle("params1", userName));
    }

    @Override
    public AcOldAccountInfo getAcOldAccountInfo() {
        Bundle result = invokeFileProvider("getAcOldAccountInfo", null);
        if (result != null) {
            // The reply holds the row as JSON under "result", which is parsed back into the table
            // class.
            return AcJsonUtils.stringToClass(result.getString("result"), AcOldAccountInfo.class);
        }
        return null;
    }

    @Override
    public AcOpenAccountInfo getAcOpenAccountInfo() {
        Bundle result = invokeFileProvider("getAcOpenAccountInfo", null);
        if (result != null) {
            return AcJsonUtils.stringToClass(result.getString("result"), AcOpenAccountInfo.class);
        }
        return null;
    }

    @Override
    public AcOpenAccountToken getAcOpenAccountToken() {
        Bundle result = invokeFileProvider("getAcOpenAccountToken", null);
        if (result != null) {
            return AcJsonUtils.stringToClass(result.getString("result"), AcOpenAccountToken.class);
        }
        return null;
    }

    @Override
    public AcOpenAuthToken getAcOpenAuthToken(String packageName) {
        Bundle result = invokeFileProvider("getAcOpenAuthToken", BundleUtil.createBundle("params1", packageName));
        if (result != null) {
            return AcJsonUtils.stringToClass(result.getString("result"), AcOpenAuthToken.class);
        }
        return null;
    }

    @Override
    public String getOpenId(String packageName) {
        Bundle result = invokeFileProvider("getOpenId", BundleUtil.createBundle("params1", packageName));
        if (result != null) {
            // The open ID is sent as JSON too, so it is parsed as a String; without a reply an
            // empty string is returned instead of null.
            return AcJsonUtils.stringToClass(result.getString("result"), String.class);
        }
        return "";
    }

    @Override
    public AcOldSecondaryTokenInfo getSecondaryTokenBeforeH5() {
        Bundle result = invokeFileProvider("getSecondaryTokenBeforeH5", null);
        if (result != null) {
            return AcJsonUtils.stringToClass(result.getString("result"), AcOldSecondaryTokenInfo.class);
        }
        return null;
    }

    @Override
    public AcOpenTraceChain getTraceChain(String traceId) {
        Bundle result = invokeFileProvider("getTraceChain", BundleUtil.createBundle("params1", traceId));
        if (result != null) {
            return AcJsonUtils.stringToClass(result.getString("result"), AcOpenTraceChain.class);
        }
        return null;
    }
    @Override
    public List<AcOpenTraceChain> getTraceChainAll() {
        Bundle result = invokeFileProvider("getTraceChainAll",null);
        if (result != null) {
            // A list reply is a JSON array parsed into a list of trace chains; without a reply an
            // empty list is returned, so callers can iterate without a null check.
            return AcJsonUtils.jsonToList(result.getString("result"), AcOpenTraceChain.class);
        }
        return new ArrayList<>();
    }

    @Override
    public AcOpenTraceConfig getTraceConfig(String packageName) {
        Bundle result = invokeFileProvider("getTraceConfig", BundleUtil.createBundle("params1", packageName));
        if (result != null) {
            return AcJsonUtils.stringToClass(result.getString("result"), AcOpenTraceConfig.class);
        }
        return null;
    }

    @Override
    public boolean needConvert() {
        Bundle result = invokeFileProvider("needConvert", null);
        if (result != null) {
            // Boolean.TRUE.equals turns a missing or unparsable value into false instead of
            // unboxing null.
            return Boolean.TRUE.equals(AcJsonUtils.stringToClass(result.getString("result"), Boolean.class));
        }
        return false;
    }

    @Override
    public void removeTraceChain(String traceId) {
        invokeFileProvider("removeTraceChain", BundleUtil.createBundle("params1", traceId));
    }

    @Override
    public int removeTraceConfig(String traceId) {
        invokeFileProvider("removeTraceConfig", BundleUtil.createBundle("params1", traceId));
        // The provider's reply is not read here, so this always returns 0.
        return 0;
    }

    @Override
    public void saveAcOpenAccountInfo(AcOpenAccountInfo openAcountInfo) {

        Bundle b = new Bundle();
        // Serializing to JSON lets the object cross the process boundary as a plain String inside
        // the Bundle.
        b.putString("params1", AcJsonUtils.toJson(openAcountInfo));
        invokeFileProvider("saveAcOpenAccountInfo", b);
    }

    @Override
    public void saveAccountToken(AcOpenAccountToken accountToken) {
        Bundle b = new Bundle();
        b.putString("params1", AcJsonUtils.toJson(accountToken));
        invokeFileProvider("saveAccountToken", b);
    }

    @Override
    public void saveAuthToken(String packageName, AcOpenAuthToken authToken) {
        // Package name goes in "params1" and the JSON token in "params2"; the provider has to read
        // them by these two keys.
        Bundle b = BundleUtil.createBundle("params1", packageName);
        b.putString("params2",AcJsonUtils.toJson(authToken));
        invokeFileProvider("saveAuthToken", b);
    }

    @Override
    public void saveTraceChain(AcOpenTraceChain traceChain) {
        Bundle b = new Bundle();
        b.putString("params1", AcJsonUtils.toJson(traceChain));
        invokeFileProvider("saveTraceChain", b);
    }

    @Override
    public void saveTraceConfig(AcOpenTraceConfig config) {
        Bundle b = new Bundle();
        b.putString("params1",AcJsonUtils.toJson(config));
        invokeFileProvider("saveTraceConfig", b);
    }
}
