package com.platform.usercenter.network.header;

import android.content.Context;

import com.platform.usercenter.network.data.HeaderOpenIdBean;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * The second-generation request headers: X-APP (the calling package and its version) and
 * X-Context (locale and time zone), each a URL-encoded JSON object, and the device's open ids.
 */
public final class UCHeaderHelperV2 {
    private UCHeaderHelperV2() {
    }

    public static Map<String, String> buildHeader(Context context, IBizHeaderManager header) {
        Map<String, String> map = new HashMap<>();
        String pkg = header.fromPkg(context);
        try {
            JSONObject app = new JSONObject();
            app.put("pkg", pkg);
            app.put("version", header.fromPkgVersion(context, pkg));
            map.put("X-APP", encode(app));
            JSONObject ctx = new JSONObject();
            ctx.put("locale", Locale.getDefault().toString());
            ctx.put("timeZone", TimeZone.getDefault().getID());
            map.put("X-Context", encode(ctx));
        } catch (JSONException | UnsupportedEncodingException e) {
            // a string or number under a string key is always accepted, and UTF-8 always exists
        }
        HeaderOpenIdBean ids = header.getHeaderOpenId(context);
        if (ids != null) {
            UCHeaderHelperV1.put(map, "X-Device-Guid", ids.guid);
            UCHeaderHelperV1.put(map, "X-Device-Ouid", ids.ouid);
            UCHeaderHelperV1.put(map, "X-Device-Duid", ids.duid);
            UCHeaderHelperV1.put(map, "X-Device-Auid", ids.auid);
            UCHeaderHelperV1.put(map, "X-Device-Apid", ids.apid);
        }
        return map;
    }

    private static String encode(JSONObject json) throws UnsupportedEncodingException {
        return URLEncoder.encode(json.toString(), "utf-8");
    }
}
