/*
 * Persists trace chains and numeric trace settings through AcOpenStorageHelper, implementing
 * IAcTraceStorage. Chains are stored as their toString() text, keyed by trace id. They are read
 * back by parsing that text as JSON into Chain, so a saved chain only returns if
 * AcJsonUtils.stringToClass can parse its string form. Settings are key/long pairs read with a
 * caller-supplied fallback. Every method first checks the stored context; without one, writes and
 * removals do nothing and reads return an empty list or the fallback.
 */
package com.platform.usercenter.account.sdk.open.helper;

import android.content.Context;
import android.text.TextUtils;

import com.platform.usercenter.account.ams.interfaces.IAcTraceStorage;
import com.platform.usercenter.account.ams.trace.Chain;
import com.platform.usercenter.account.sdk.open.storage.AcOpenStorageHelper;
import com.platform.usercenter.account.sdk.open.storage.table.AcOpenTraceChain;
import com.platform.usercenter.account.sdk.open.storage.table.AcOpenTraceConfig;
import com.platform.usercenter.common.util.AcJsonUtils;
import com.platform.usercenter.common.util.AcLogUtil;

import java.util.ArrayList;
import java.util.List;

public class AcOpenTraceStorage implements IAcTraceStorage {

    private final static String TAG = "AcOpenTraceStorage";

    /**
     * Holds the application context rather than the one passed in, so this object does not pin a
     * shorter-lived context. It stays null when the constructor gets null, which turns every
     * method into a no-op or a default return.
     */
    private Context mContext;

    public AcOpenTraceStorage(Context context) {
        if (context != null) {
            this.mContext = context.getApplicationContext();
        }
        AcLogUtil.d(TAG,"init mContext not null="+(mContext != null));
    }

    @Override
    public void clearTraceChain() {
        if (mContext == null) {
            AcLogUtil.d(TAG,"clearTraceChain mContext is null");
            return;
        }
        AcOpenStorageHelper.getInstance(mContext).clearTraceChain();
        AcLogUtil.d(TAG,"clearTraceChain chain has clear");
    }

    @Override
    public List<Chain> getTraceChainAll() {
        // Created up front so every early exit still returns an empty, non-null list.
        List<Chain> cachedChainList = new ArrayList<Chain>();
        if (mContext == null) {
            AcLogUtil.d(TAG,"getTraceChainAll mContext is null");
            return cachedChainList;
        }
        List<AcOpenTraceChain> tempList = AcOpenStorageHelper.getInstance(mContext).getTraceChainAll();
        if (tempList == null) {
            AcLogUtil.d(TAG,"getTraceChainAll storage cache is null");
            return cachedChainList;
        }
        // Rows whose content fails to parse (stringToClass gives null) are dropped silently, so
        // three stored rows with one unparsable entry yield a list of two.
        for (AcOpenTraceChain temp : tempList) {
            Chain chain = AcJsonUtils.stringToClass(temp.getChainContent(),Chain.class);
            if (chain != null) {
                cachedChainList.add(chain);
            }
        }
        AcLogUtil.d(TAG,"getTraceChainAll storage cache size = "+ cachedChainList.size());
        return cachedChainList;
    }

    @Override
    public long getTraceConfig(String key, long defaultValue) {
        // A null context, a null key or an empty key all fall back without touching storage, e.g.
        // getTraceConfig(null, 30L) returns 30; a missing row for the key does the same.
        if (mContext == null || TextUtils.isEmpty(key)) {
            AcLogUtil.d(TAG,"getTraceConfig mContext or key is null");
            return defaultValue;
        }
        AcOpenTraceConfig cacheConfig = AcOpenStorageHelper.getInstance(mContext).getTraceConfig(key);
        if (cacheConfig == null) {
            AcLogUtil.d(TAG,"getTraceConfig storage cache is null,key="+key + " defaultValue="+defaultValue);
            return defaultValue;
        }
        AcLogUtil.d(TAG,"getTraceConfig storage has cache,config="+cacheConfig.toString());
        return cacheConfig.getConfigValue();
    }

    @Override
    public void removeTraceChain(String traceId) {
        if (mContext == null || TextUtils.isEmpty(traceId)) {
            AcLogUtil.d(TAG,"removeTraceChain mContext or traceId is null");
            return;
        }
        AcOpenStorageHelper.getInstance(mContext).removeTraceChain(traceId);
        AcLogUtil.d(TAG,"removeTraceChain chain has remove ,traceId"+traceId);
    }

    @Override
    public void removeTraceConfig(String key) {
        if (mContext == null || TextUtils.isEmpty(key)) {
            AcLogUtil.d(TAG,"removeTraceConfig mContext or key is null");
            return;
        }
        AcOpenStorageHelper.getInstance(mContext).removeTraceConfig(key);
        AcLogUtil.d(TAG,"removeTraceConfig removed,key="+key);
    }

    @Override
    public void saveTraceChain(Chain chain) {
        if (mContext == null || chain == null) {
            AcLogUtil.d(TAG,"saveTraceChain mContext or chain is null");
            return;
        }
        AcOpenTraceChain acOpenTraceChain = new AcOpenTraceChain();
        acOpenTraceChain.setTraceId(chain.getTraceId());
        // The content is the Chain string form that getTraceChainAll parses back, so changing how
        // Chain renders itself changes what can be reloaded.
        acOpenTraceChain.setChainContent(chain.toString());
        AcOpenStorageHelper.getInstance(mContext).saveTraceChain(acOpenTraceChain);
        AcLogUtil.d(TAG,"saveTraceChain chain has save,traceId"+chain.getTraceId());

    }

    @Override
    public void saveTraceConfig(String key, long value) {
        if (mContext == null || TextUtils.isEmpty(key)) {
            AcLogUtil.d(TAG,"saveTraceConfig mContext or key is null");
            return;
        }
        // Each call builds a new record with only key and value set; how an already-stored key is
        // handled is left to AcOpenStorageHelper.saveTraceConfig.
        AcOpenTraceConfig acOpenTraceConfig = new AcOpenTraceConfig();
        acOpenTraceConfig.setConfigKey(key);
        acOpenTraceConfig.setConfigValue(value);
        AcOpenStorageHelper.getInstance(mContext).saveTraceConfig(acOpenTraceConfig);
        AcLogUtil.d(TAG,"saveTraceConfig saved,config="+acOpenTraceConfig.toString());
    }
}
