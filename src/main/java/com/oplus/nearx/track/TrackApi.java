/*
 * Keeps one tracker per app id in a process-wide map. Each tracker does nothing until init builds
 * its event store and uploader. After that, track passes an event through the black-list filter,
 * the cache-status check and the event-rule filter, wraps what is left into a stored record with
 * its upload JSON, and hands the stored count to the uploader. staticInit must run before init and
 * track, because both take the context from GlobalConfigHelper. The config, store and uploader are
 * volatile fields that each call reads once into locals, so one call works with a single snapshot.
 */
package com.oplus.nearx.track;

import android.app.Application;
import android.os.Build;

import com.oplus.nearx.track.internal.common.TrackEnv;
import com.oplus.nearx.track.internal.common.content.GlobalConfigHelper;
import com.oplus.nearx.track.internal.record.BlackEventRuleService;
import com.oplus.nearx.track.internal.record.EventRuleService;
import com.oplus.nearx.track.internal.record.TrackBean;
import com.oplus.nearx.track.internal.remoteconfig.RemoteConfigManager;
import com.oplus.nearx.track.internal.storage.db.app.track.dao.TrackEventDao;
import com.oplus.nearx.track.internal.storage.db.app.track.dao.TrackEventDaoProviderImpl;
import com.oplus.nearx.track.internal.storage.db.app.track.entity.ITrackEvent;
import com.oplus.nearx.track.internal.upload.TrackUploadManager;
import com.oplus.nearx.track.internal.utils.PhoneMsgUtil;
import com.oplus.nearx.track.internal.utils.TrackEventUtils;
import com.oplus.nearx.track.internal.utils.TrackExtKt;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The tracking SDK's entry: {@link #staticInit} once per process, then one tracker per app id
 * ({@link #getInstance}), started with {@link #init}. {@link #track} records an event: the black
 * list and the event rules (from the cloud) decide whether and how it is kept; kept events are
 * stored (TrackEventProvider) and uploaded in batches to the upload server.
 */
public final class TrackApi {
    private static final String TAG = "TrackApi";
    private static final String SDK_VERSION = "3.4.27.1";
    /**
     * A concurrent map lets getInstance and startedInstances run without a lock.
     */
    private static final Map<Long, TrackApi> INSTANCES = new ConcurrentHashMap<>();

    private final long appId;
    private final RemoteConfigManager remoteConfigManager;
    private volatile Config config;
    private volatile TrackEventDao trackEventDao;
    private volatile TrackUploadManager uploadManager;

    private TrackApi(long appId) {
        this.appId = appId;
        this.remoteConfigManager = new RemoteConfigManager(appId);
    }

    public static TrackApi getInstance(long appId) {
        TrackApi api = INSTANCES.get(appId);
        if (api == null) {
            // putIfAbsent followed by get settles a race. If two threads both find app id 42
            // missing and each builds a TrackApi, only the first put stays, and both return that
            // one. The other instance is dropped.
            INSTANCES.putIfAbsent(appId, new TrackApi(appId));
            api = INSTANCES.get(appId);
        }
        return api;
    }

    /** The trackers that have been started with init. */
    public static Collection<TrackApi> startedInstances() {
        ArrayList<TrackApi> list = new ArrayList<>();
        for (TrackApi api : INSTANCES.values()) {
            // A non-null config marks a tracker that has been through init. The returned list is a
            // snapshot and does not change after later inits.
            if (api.config != null) {
                list.add(api);
            }
        }
        return Collections.unmodifiableList(list);
    }

    /** Process-wide settings: the context, the region, the environment and the log. */
    public static void staticInit(Application application, StaticConfig staticConfig) {
        GlobalConfigHelper.INSTANCE.setContext(application);
        GlobalConfigHelper.INSTANCE.setFeedbackRegion(staticConfig.region);
        GlobalConfigHelper.INSTANCE.setEnv(staticConfig.env);
        TrackExtKt.getLogger().setEnabled(staticConfig.enableLog);
    }

    /** Starts this tracker; needs staticInit first. A second call only replaces the config. */
    public synchronized void init(Config config) {
        // The method is synchronized so that two concurrent first calls cannot both see first as
        // true and build two stores.
        boolean first = this.config == null;
        this.config = config;
        if (first) {
            // The store and uploader are built only on the first call. Later calls leave them in
            // place, and only getConfig and getMaxCacheSize see the new config.
            trackEventDao = new TrackEventDaoProviderImpl(appId, GlobalConfigHelper.INSTANCE.getContext());
            uploadManager = new TrackUploadManager(appId, trackEventDao, remoteConfigManager);
        }
        TrackExtKt.getLogger().d(TAG, "appId=[" + appId + "] init, first=" + first, null);
    }

    public long getAppId() {
        return appId;
    }

    public RemoteConfigManager getRemoteConfigManager() {
        return remoteConfigManager;
    }

    /** The most bytes the event store may hold before its oldest events are dropped. */
    public long getMaxCacheSize() {
        Config current = config;
        // Before init this is the default, 10 × 1024 × 1024 = 10,485,760 bytes.
        return current == null ? Config.DEFAULT_MAX_CACHE_SIZE : current.maxCacheSize;
    }

    public Config getConfig() {
        return config;
    }

    /** The uploader of this tracker; null before init. */
    public TrackUploadManager getUploadManager() {
        return uploadManager;
    }

    /**
     * Records an event; false when the tracker is not started or the black list or the event
     * rules drop it, or it could not be stored.
     */
    public boolean track(String eventGroup, String eventId, JSONObject properties) {
        // Both fields are read once, so a concurrent init cannot change them partway through the
        // checks below.
        TrackEventDao dao = trackEventDao;
        TrackUploadManager manager = uploadManager;
        if (dao == null || manager == null) {
            TrackExtKt.getLogger().w(TAG, "appId=[" + appId + "] track before init: " + eventGroup + "_" + eventId, null);
            return false;
        }
        TrackBean bean = new TrackBean();
        // Null group, id and properties become "", "" and "{}". This keeps eventData's new
        // JSONObject(event_info) parseable.
        bean.setEvent_group(eventGroup == null ? "" : eventGroup);
        bean.setEvent_id(eventId == null ? "" : eventId);
        bean.setEvent_info(properties == null ? "{}" : properties.toString());
        // The filter returns null to drop the event. Otherwise the bean it returns, possibly
        // changed, is used from here on.
        bean = BlackEventRuleService.INSTANCE.blackListEventFilter(bean, appId);
        if (bean == null) {
            return false;
        }
        int cacheStatus = EventRuleService.INSTANCE.checkEventCacheStatus(appId, bean);
        // A negative status rejects the event and is logged as a failed record before the event
        // rules run.
        if (cacheStatus < 0) {
            TrackExtKt.getLogger().logCore("TrackRecord", "appId=[" + appId + "], result=[success:false], data=[" + bean + "]");
            return false;
        }
        // The fields read below, such as the upload type, data type, cache status and head switch,
        // come from the bean this filter returns.
        bean = EventRuleService.INSTANCE.eventRuleFilter(bean, appId);
        if (bean == null) {
            return false;
        }
        try {
            JSONObject record = new JSONObject();
            // The upload JSON is stored as one string. Time, network, upload type, data type and
            // cache status are kept beside it as separate fields of the record.
            record.put("data", eventData(bean).toString());
            record.put("eventTime", bean.getEvent_time());
            record.put("netType", bean.getEvent_net_type().value());
            record.put("uploadType", bean.getUpload_type());
            record.put("dataType", bean.getData_type());
            record.put("eventCacheStatus", bean.getEvent_cache_status());
            // The record becomes the store's entity through its JSON; a null result means it could
            // not be converted.
            ITrackEvent event = TrackEventUtils.INSTANCE.fromJson(record.toString());
            if (event == null || dao.insertEvent(Collections.singletonList(event)) <= 0) {
                return false;
            }
            // The uploader gets the number of stored events with this data type and entity class,
            // along with the upload type, and decides from them whether to upload.
            int count = dao.queryEventCount(bean.getData_type(), event.getClass());
            manager.flushChecked(count, bean.getUpload_type(), bean.getData_type());
            TrackExtKt.getLogger().logCore("TrackRecord", "appId=[" + appId + "], result=[success:true], data=[" + bean + "]");
            return true;
        } catch (JSONException e) {
            TrackExtKt.getLogger().e(TAG, "appId=[" + appId + "] track error", e);
            return false;
        }
    }

    /** Uploads everything stored now (when the network and the user allow). */
    public void flush() {
        TrackUploadManager manager = uploadManager;
        if (manager != null) {
            // Before init there is no uploader, so the call does nothing.
            manager.notifyFlushUpload();
        }
    }

    /** The event as uploaded: the common head (unless the rule turns it off) and the body. */
    private JSONObject eventData(TrackBean bean) throws JSONException {
        JSONObject data = new JSONObject();
        JSONObject head = new JSONObject();
        head.put("$app_id", appId);
        head.put("$sdk_version", SDK_VERSION);
        head.put("$region", GlobalConfigHelper.INSTANCE.getFeedbackRegion());
        // A head switch of 0 adds the device fields. Any other value sends only the app id, SDK
        // version and region.
        if (bean.getHead_switch() == 0) {
            head.put("$package", GlobalConfigHelper.INSTANCE.getContext().getPackageName());
            head.put("$model", Build.MODEL);
            head.put("$os_version", Build.VERSION.RELEASE);
            head.put("$client_id", PhoneMsgUtil.INSTANCE.getDUID());
            head.put("$carrier", PhoneMsgUtil.INSTANCE.getOperation());
        }
        data.put("head", head);
        JSONObject body = new JSONObject();
        body.put("event_group", bean.getEvent_group());
        body.put("event_id", bean.getEvent_id());
        body.put("event_time", bean.getEvent_time());
        // event_info is parsed again so the body embeds it as a JSON object rather than as a
        // quoted string.
        body.put("event_info", new JSONObject(bean.getEvent_info()));
        data.put("body", body);
        return data;
    }

    /** Process-wide settings. */
    public static final class StaticConfig {
        final String region;
        final boolean enableLog;
        final TrackEnv env;

        private StaticConfig(Builder builder) {
            this.region = builder.region;
            this.enableLog = builder.enableLog;
            this.env = builder.env;
        }

        public static final class Builder {
            private final String region;
            private boolean enableLog;
            /**
             * The environment stays RELEASE unless setEnv is called.
             */
            private TrackEnv env = TrackEnv.RELEASE;

            public Builder(String region) {
                // A null region is kept as "" so the region value in the event head is always a
                // string.
                this.region = region == null ? "" : region;
            }

            public Builder enableLog(boolean enable) {
                this.enableLog = enable;
                return this;
            }

            public Builder setEnv(TrackEnv env) {
                this.env = env;
                return this;
            }

            public StaticConfig build() {
                return new StaticConfig(this);
            }
        }
    }

    /** One app's settings: its key and secret at the upload server, the store's size. */
    public static final class Config {
        /**
         * 10 × 1024 × 1024 = 10,485,760 bytes.
         */
        static final long DEFAULT_MAX_CACHE_SIZE = 10L * 1024 * 1024;

        public final String appKey;
        public final String appSecret;
        final long maxCacheSize;

        private Config(Builder builder) {
            this.appKey = builder.appKey;
            this.appSecret = builder.appSecret;
            this.maxCacheSize = builder.maxCacheSize;
        }

        public static final class Builder {
            private final String appKey;
            private final String appSecret;
            private long maxCacheSize = DEFAULT_MAX_CACHE_SIZE;

            public Builder(String appKey, String appSecret) {
                // A null key or secret is stored as "".
                this.appKey = appKey == null ? "" : appKey;
                this.appSecret = appSecret == null ? "" : appSecret;
            }

            public Builder setMaxCacheSize(long bytes) {
                this.maxCacheSize = bytes;
                return this;
            }

            public Config build() {
                return new Config(this);
            }
        }
    }
}
