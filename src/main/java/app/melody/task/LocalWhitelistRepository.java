/*
 * Gives whitelist and diagnosis data to the app from a content provider, whose authority comes
 * from WhitelistUtils.getAuthority. The full whitelist and the diagnosis list are read once per
 * process into fields. Single config lookups are memoised in configCache until the full whitelist
 * has been loaded. Whitelist content arrives through contentFlow, a MessengerClientLiveData, and
 * sendRequest sends a message that carries a product id. Provider reads happen only when
 * ProviderState.isReady() is true; otherwise the methods return empty lists.
 */
package app.melody.task;

import androidx.collection.ArrayMap;

import app.async.LiveDataHelper;
import app.async.MessengerClientHelper;
import app.async.MessengerClientLiveData;
import app.async.ThreadUtils;
import androidx.lifecycle.LiveData;
import app.hearing.ResultFunction;
import app.melody.dispatch.ObserverDispatcher;

import com.oplus.melody.common.util.CollectionUtils;
import com.oplus.melody.common.data.DiagnosisConfigDTO;
import com.oplus.melody.common.data.WhitelistConfigDTO;
import com.oplus.melody.common.data.WhitelistContentDO;
import com.oplus.melody.common.util.AppContextHolder;
import com.oplus.melody.common.util.JsonUtils;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.common.util.WhitelistUtils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import provider.ProviderState;

public final class LocalWhitelistRepository extends WhitelistRepository {
    /**
     * Holds two kinds of keys: bare device names from loadConfig and "id=…&name=…" keys from
     * findConfig. A null result is stored as well, so containsKey is true afterwards and a miss is
     * not queried again.
     */
    public final ArrayMap<String, WhitelistConfigDTO> configCache = new ArrayMap<>();
    /**
     * Stays null until getDiagnosisList first runs; after that it holds the last list that was
     * read, possibly empty.
     */
    public List<DiagnosisConfigDTO> diagnosisList;
    /**
     * Once this holds entries, findConfig searches it directly and stops using configCache.
     */
    public List<WhitelistConfigDTO> allWhitelist;
    /**
     * getContent reads this live data's lastValue, and the constructor attaches an observer to it.
     */
    public final MessengerClientLiveData<WhitelistContentDO> contentFlow = new MessengerClientLiveData<>(
            4001, null, new ResultFunction(1), null
    );

    public LocalWhitelistRepository() {
        // The observer is registered at construction, so updates are handled from the moment the
        // repository exists.
        LiveDataHelper.observe(
                contentFlow,
                new ObserverDispatcher(this, 11),
                LiveDataHelper.DEFAULT
        );
    }

    @Override
    public WhitelistConfigDTO loadConfig(String deviceName) {
        // Lookup and insert run under one lock, so two threads asking for the same name cannot
        // both query the provider.
        synchronized (configCache) {
            if (!configCache.containsKey(deviceName)) {
                WhitelistConfigDTO config = WhitelistUtils.queryConfig(AppContextHolder.context, deviceName);
                configCache.put(deviceName, config);
                return config;
            } else {
                return configCache.get(deviceName);
            }
        }
    }

    @Override
    public WhitelistConfigDTO findConfig(String id, String name) {
        // The per-key cache is used only while the full whitelist has not been loaded or is empty.
        if (CollectionUtils.isEmpty(allWhitelist)) {
            StringBuilder sb = new StringBuilder();
            sb.append("id=").append(id == null ? "" : id);
            sb.append("&name=").append(name == null ? "" : name);
            // For example, id "12" and name null give the key "id=12&name=". Null parts become
            // empty strings, so null and "" share a cache entry.
            String cacheKey = sb.toString();
            synchronized (configCache) {
                if (!configCache.containsKey(cacheKey)) {
                    // Configs already cached by either lookup are searched first, and the provider
                    // is queried only if none of them match.
                    WhitelistConfigDTO config = WhitelistUtils.findConfig(configCache.values(), id, name);
                    if (config == null) {
                        config = WhitelistUtils.queryConfigByIdAndName(AppContextHolder.context, id, name);
                    }
                    configCache.put(cacheKey, config);
                    return config;
                } else {
                    return configCache.get(cacheKey);
                }
            }
        }
        // Once loaded, the full list answers every lookup, and results from this path are not
        // added to configCache.
        return WhitelistUtils.findConfig(allWhitelist, id, name);
    }

    @Override
    public List<DiagnosisConfigDTO> getDiagnosisList() {
        // Only a non-empty list short-circuits. An empty result is stored, but the provider is
        // queried again on the next call.
        if (diagnosisList != null && !diagnosisList.isEmpty()) {
            return diagnosisList;
        }
        Context context = AppContextHolder.context;
        List<DiagnosisConfigDTO> list = Collections.emptyList();
        if (ProviderState.isReady()) {
            Uri uri = Uri.parse("content://" + WhitelistUtils.getAuthority(AppContextHolder.context) + "/diagnosis_list");
            long uptimeMillis = SystemClock.uptimeMillis();
            // Query the provider with this app's identity rather than the binder caller's.
            long identity = Binder.clearCallingIdentity();
            int size = 0;
            // The cursor is closed by try-with-resources. Query exceptions are not caught here and
            // propagate to the caller after the finally block runs.
            try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
                // If moveToFirst fails, list keeps its empty default. Otherwise each row's
                // "content" column is parsed as one JSON DiagnosisConfigDTO.
                if (cursor != null && cursor.moveToFirst()) {
                    size = cursor.getCount();
                    List<DiagnosisConfigDTO> result = new ArrayList<>(size);
                    int columnIndex = cursor.getColumnIndex("content");
                    do {
                        result.add(JsonUtils.parseObject(DiagnosisConfigDTO.class,
                                cursor.getString(columnIndex)));
                    } while (cursor.moveToNext());
                    list = result;
                }
            } finally {
                // Identity is restored even when the query throws, so the caller's binder identity
                // is not left cleared.
                Binder.restoreCallingIdentity(identity);
                // A call made on the main thread is logged as a warning. Other threads get a debug
                // line with the row count and the elapsed milliseconds.
                if (ThreadUtils.isMainThread()) {
                    LogUtil.warn("WhitelistUtils", "\u4e3b\u7ebf\u7a0b\u8bbf\u95ee\u8bca\u65ad\u6570\u636e", null);
                } else {
                    LogUtil.debug("WhitelistUtils", "queryAllDiagnosisList size=" + size + " timeMillis="
                            + (SystemClock.uptimeMillis() - uptimeMillis));
                }
            }
        }
        diagnosisList = list;
        return list;
    }

    @Override
    public List<WhitelistConfigDTO> getWhitelist() {
        // Reloads while the stored list is empty, so an empty provider result is retried on each
        // call.
        if (CollectionUtils.isEmpty(allWhitelist)) {
            Context context = AppContextHolder.context;
            List<WhitelistConfigDTO> list = Collections.emptyList();
            if (ProviderState.isReady()) {
                Uri uri = Uri.parse("content://" + WhitelistUtils.getAuthority(AppContextHolder.context) + "/all_whitelist");
                long uptimeMillis = SystemClock.uptimeMillis();
                // Query the provider with this app's identity rather than the binder caller's.
                long identity = Binder.clearCallingIdentity();
                try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
                    if (cursor != null && cursor.moveToFirst()) {
                        int count = cursor.getCount();
                        List<WhitelistConfigDTO> result = new ArrayList<>(count);
                        int columnIndex = cursor.getColumnIndex("content");
                        do {
                            result.add(JsonUtils.parseObject(WhitelistConfigDTO.class,
                                    cursor.getString(columnIndex)));
                        } while (cursor.moveToNext());
                        list = result;
                    }
                } finally {
                    Binder.restoreCallingIdentity(identity);
                    LogUtil.debug("WhitelistUtils", "queryAllWhitelist time=" + (SystemClock.uptimeMillis() - uptimeMillis));
                }
            }
            allWhitelist = list;
        }
        // Never returns null; a null field becomes an empty list.
        return allWhitelist == null ? Collections.emptyList() : allWhitelist;
    }

    @Override
    public WhitelistContentDO getContent() {
        // Reads the field that contentFlow keeps, not LiveData.getValue().
        return contentFlow.lastValue;
    }

    @Override
    public LiveData<WhitelistContentDO> getContentFlow() {
        return contentFlow;
    }

    @Override
    public void sendRequest(String productId) {
        // The product id is sent under the key "arg1", and no reply handler is passed.
        Bundle bundle = new Bundle();
        bundle.putString("arg1", productId);
        MessengerClientHelper.sendMessage(4002, bundle, null);
    }

}
