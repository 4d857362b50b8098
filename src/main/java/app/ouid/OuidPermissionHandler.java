/*
 * Answers OUID and OUID_STATUS requests locally with fixed values and passes everything else to
 * the fallback handler. Each answered id is stored in the shared valueCache with an expiry of now
 * plus its cache duration (for example, 60000 ms at time T expires at T + 60000). It is then
 * removed from the caller's list before delegation.
 */
package app.ouid;

import idcache.OuidReader;
import idcache.TimedValue;

import android.content.Context;

import java.util.List;
import java.util.Map;

import idsdk.core.internal.handler.IdHandler;

public final class OuidPermissionHandler extends IdHandler {
    @Override
    public final void handle(Context context, List<String> list, boolean z) {
        Map<String, TimedValue> map;
        if (list.contains("OUID")) {
            Map<String, TimedValue> cache = valueCache;
            long currentTimeMillis = System.currentTimeMillis();
            long expiryTime = OuidReader.getCacheDuration("OUID") + currentTimeMillis;
            cache.put("OUID", new TimedValue("", expiryTime));
            list.remove("OUID");
        }
        if (list.contains("OUID_STATUS")) {
            map = valueCache;
            long currentTimeMillis2 = System.currentTimeMillis();
            long expiryTime2 = OuidReader.getCacheDuration("OUID_STATUS") + currentTimeMillis2;
            map.put("OUID_STATUS", new TimedValue("FALSE", expiryTime2));
            list.remove("OUID_STATUS");
        }
        FallbackIdHandler.InstanceHolder.INSTANCE.handle(context, list, z);
    }

    /**
     * The holder class creates the singleton on first access.
     */
    public static final class InstanceHolder {
        public static final OuidPermissionHandler INSTANCE = new OuidPermissionHandler();
    }
}
