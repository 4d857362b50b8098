/*
 * Exposes the account storage wrapper to other processes through ContentProvider.call instead of
 * queries. Each method name selects one storage operation. Inputs arrive as strings under
 * "params1" and "params2", with objects sent as JSON and deserialized by AcJsonUtils, and any
 * returned value goes back as JSON under "result". The table-style query, insert, update, delete
 * and getType methods are stubs, so callers must use call.
 */
package com.platform.usercenter.account.sdk.open.storage;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.platform.usercenter.account.sdk.open.storage.table.AcOpenAccountInfo;
import com.platform.usercenter.account.sdk.open.storage.table.AcOpenAccountToken;
import com.platform.usercenter.account.sdk.open.storage.table.AcOpenAuthToken;
import com.platform.usercenter.account.sdk.open.storage.table.AcOpenTraceChain;
import com.platform.usercenter.account.sdk.open.storage.table.AcOpenTraceConfig;
import com.platform.usercenter.common.util.AcJsonUtils;
import com.platform.usercenter.common.util.AcLogUtil;

public class AcOpenDBContentProvider extends ContentProvider {
    /**
     * Log tag shared by the call tracing and error logging below.
     */
    private static String TAG = "AcOpenDBContentProvider";

    @Override
    public boolean onCreate() {

        // No setup happens here; the storage wrapper is fetched from the context on each call, so
        // returning true only reports a successful load.
        return true;
    }

    @Override
    public Bundle call(String method, String arg, Bundle bundle) {
        // Logs only the method name and whether the bundle is null, never the bundle contents.
        AcLogUtil.i(TAG, "contentProvider invoke call,method = " + method + " bundle is null =" + (bundle == null));
        // Created before the try so it is returned even when an operation throws; save, clear and
        // remove operations leave it empty.
        Bundle b = new Bundle();

        try {
            // A null method makes the string switch throw NullPointerException, which the catch
            // below turns into an empty result Bundle.
            switch (method) {
                case "needConvert":
                    // Serializes whatever needConvert returns to JSON, so the caller must parse
                    // "result" back into the matching type.
                    b.putString("result", AcJsonUtils.toJson(AcOpenStorageWraper.getInstance(getContext()).needConvert()));
                    break;
                case "getSecondaryTokenBeforeH5":
                    b.putString("result", AcJsonUtils.toJson(AcOpenStorageWraper.getInstance(getContext()).getSecondaryTokenBeforeH5()));
                    break;
                case "saveAccountToken":
                    // params1 must hold the JSON form of an AcOpenAccountToken; a null bundle
                    // throws here and is caught, yielding an empty Bundle.
                    AcOpenStorageWraper.getInstance(getContext()).saveAccountToken(AcJsonUtils.stringToClass(bundle.getString("params1"), AcOpenAccountToken.class));
                    break;
                case "getAcOpenAccountToken":
                    b.putString("result", AcJsonUtils.toJson(AcOpenStorageWraper.getInstance(getContext()).getAcOpenAccountToken()));
                    break;
                case "saveAcOpenAccountInfo":
                    AcOpenStorageWraper.getInstance(getContext()).saveAcOpenAccountInfo(AcJsonUtils.stringToClass(bundle.getString("params1"), AcOpenAccountInfo.class));
                    break;
                case "getAcOpenAccountInfo":
                    b.putString("result", AcJsonUtils.toJson(AcOpenStorageWraper.getInstance(getContext()).getAcOpenAccountInfo()));
                    break;
                case "saveAuthToken":
                    // Two inputs: params1 is passed as a plain string and params2 is JSON
                    // deserialized to AcOpenAuthToken.
                    AcOpenStorageWraper.getInstance(getContext()).saveAuthToken(bundle.getString("params1"), AcJsonUtils.stringToClass(bundle.getString("params2"), AcOpenAuthToken.class));
                    break;
                case "getAcOpenAuthToken":
                    b.putString("result", AcJsonUtils.toJson(AcOpenStorageWraper.getInstance(getContext()).getAcOpenAuthToken(bundle.getString("params1"))));
                    break;
                case "saveTraceChain":
                    AcOpenStorageWraper.getInstance(getContext()).saveTraceChain(AcJsonUtils.stringToClass(bundle.getString("params1"), AcOpenTraceChain.class));
                    break;
                case "clearTraceChain":
                    AcOpenStorageWraper.getInstance(getContext()).clearTraceChain();
                    break;
                case "removeTraceChain":
                    AcOpenStorageWraper.getInstance(getContext()).removeTraceChain(bundle.getString("params1"));
                    break;
                case "getTraceChain":
                    // params1 is passed straight through as a plain string, and the return value
                    // is sent back as JSON.
                    b.putString("result", AcJsonUtils.toJson(AcOpenStorageWraper.getInstance(getContext()).getTraceChain(bundle.getString("params1"))));
                    break;
                case "getTraceChainAll":
                    b.putString("result", AcJsonUtils.toJson(AcOpenStorageWraper.getInstance(getContext()).getTraceChainAll()));
                    break;
                case "saveTraceConfig":
                    AcOpenStorageWraper.getInstance(getContext()).saveTraceConfig(AcJsonUtils.stringToClass(bundle.getString("params1"), AcOpenTraceConfig.class));
                    break;
                case "getTraceConfig":
                    b.putString("result", AcJsonUtils.toJson(AcOpenStorageWraper.getInstance(getContext()).getTraceConfig(bundle.getString("params1"))));
                    break;
                case "removeTraceConfig":
                    AcOpenStorageWraper.getInstance(getContext()).removeTraceConfig(bundle.getString("params1"));
                    break;
                case "getOpenId":
                    b.putString("result", AcJsonUtils.toJson(AcOpenStorageWraper.getInstance(getContext()).getOpenId(bundle.getString("params1"))));
                    break;
                case "getAcOldAccountInfo":
                    b.putString("result", AcJsonUtils.toJson(AcOpenStorageWraper.getInstance(getContext()).getAcOldAccountInfo()));
                    break;
                case "deleteOldAccountTokenAndInfo":
                    AcOpenStorageWraper.getInstance(getContext()).deleteOldAccountTokenAndInfo(bundle.getString("params1"));
                    break;
                case "cleanAllDB":
                    AcOpenStorageWraper.getInstance(getContext()).cleanAllDB();
                    break;
                default:
                    // Unknown method names fall back to the superclass, returning its Bundle
                    // instead of b.
                    return super.call(method, arg, bundle);
            }
        } catch (Exception e1) {
            // Only the exception message is logged and the empty Bundle is still returned, so a
            // failed save and a successful one both yield an empty Bundle.
            AcLogUtil.e(TAG, "contentProvider call exception " + e1.getMessage());
        }

        return b;
    }

    @Override
    public Cursor query(Uri uri, String[] strings, String s, String[] strings1, String s1) {

        // Row queries are not supported; data is reached only through call, so this always returns
        // null.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {

        return null;
    }

    @Override
    public int delete(Uri uri, String s, String[] strings) {

        // Reports zero rows deleted without touching storage; cleanAllDB and the remove methods go
        // through call instead.
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String s, String[] strings) {

        return 0;
    }

    @Override
    public String getType(Uri uri) {

        return null;
    }
}
