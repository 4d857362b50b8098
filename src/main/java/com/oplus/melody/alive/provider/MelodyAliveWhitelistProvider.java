/*
 * Serves the device whitelist to other apps as a content provider with two query paths under an
 * authority taken from WhitelistUtils. onCreate registers both paths, then loads the whitelist on
 * the common ForkJoinPool and notifies observers of the authority root so they can query again.
 * Each query reads the repository's current content and copies whitelist entries into a
 * MatrixCursor whose columns depend on the matched path. The ears path also stores the whitelist
 * version in shared preferences for some callers.
 */
package com.oplus.melody.alive.provider;

import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.oplus.melody.common.data.WhitelistContentDO;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.common.util.WhitelistUtils;
import com.oplus.melody.model.db.ActionDispatchConsumer;

import java.util.concurrent.ForkJoinPool;

import app.dispatch4.DressResultConsumer;
import app.melody.PrivacyPreferences;
import app.melody.task.WhitelistRepository;
import record.BaseContentProvider;

public final class MelodyAliveWhitelistProvider extends BaseContentProvider {
    /**
     * Set to 1 in the static block, the same code onCreate registers for all_whitelist.
     */
    private static final int ALL_CODE;
    public static final int DEFAULT_CODE = 0;
    private static final int EARS_CODE = 2;
    public UriMatcher uriMatcher;

    static {
        ALL_CODE = 1 + DEFAULT_CODE;
    }

    @Override
    public boolean onCreate() {
        super.onCreate();
        Context context = getContext();
        // -1 is returned by match for any URI fitting neither path, which query reports as
        // unknown.
        final UriMatcher uriMatcher = new UriMatcher(-1);
        String authority = WhitelistUtils.getAuthority(context);
        uriMatcher.addURI(authority, "all_whitelist", 1);
        uriMatcher.addURI(authority, "ears_whitelist", 2);
        this.uriMatcher = uriMatcher;
        Uri parse = Uri.parse("content://" + authority);
        // The load runs off the calling thread so onCreate returns at once; if a query arrives
        // while getContent still returns null, it gets a null cursor.
        ForkJoinPool.commonPool().execute(() -> {
            WhitelistRepository.getInstance().getWhitelist();
            context.getContentResolver().notifyChange(parse, null);
        });
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String callingPackage = getCallingPackage();
        LogUtil.debug("MelodyAliveWhitelistProvider", "m_event_start.query from " + callingPackage);
        WhitelistContentDO whiteListConfig = WhitelistRepository.getInstance().getContent();
        if (whiteListConfig == null) {
            LogUtil.error("MelodyAliveWhitelistProvider",
                    "content is null, uri=" + uri);
            return null;
        }
        MatrixCursor matrixCursor;
        int match = this.uriMatcher.match(uri);
        if (match != ALL_CODE) {
            if (match != EARS_CODE) {
                LogUtil.error("MelodyAliveWhitelistProvider", "Unknown uri " + uri);
                return null;
            }
            int versionCode = whiteListConfig.getVersionCode();
            // Each wireless-settings package writes the settings key and the Bluetooth package
            // writes the bluetooth key; any other caller records nothing.
            if ("com.oplus.wirelesssettings".equals(callingPackage) || "com.coloros.wirelesssettings".equals(callingPackage)) {
                PrivacyPreferences.getPreferences("melody-model-settings").edit().putInt("settings_query_whitelist_version", versionCode).apply();
            } else if ("com.android.bluetooth".equals(callingPackage)) {
                PrivacyPreferences.getPreferences("melody-model-settings").edit().putInt("bluetooth_query_whitelist_version", versionCode).apply();
            }
            matrixCursor = new MatrixCursor(new String[]{"name", "product_id", "support_wear_check"});
            // Null entries are dropped before rows are added; the all path below hands every entry
            // to its consumer unfiltered.
            whiteListConfig.getWhiteList().stream().filter(java.util.Objects::nonNull).forEach(new ActionDispatchConsumer(matrixCursor, 5));
        } else {
            matrixCursor = new MatrixCursor(new String[]{"name", "product_id", "content"});
            whiteListConfig.getWhiteList().forEach(new DressResultConsumer(matrixCursor, 27));
        }
        LogUtil.debug("MelodyAliveWhitelistProvider",
                "query count=" + matrixCursor.getCount() + " uri=" + uri);
        return matrixCursor;
    }
}
