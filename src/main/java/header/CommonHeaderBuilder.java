package header;

import android.content.Context;

import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

import bizheader.BizHeaderBase;

/**
 * The common request headers of the account's web pages: the device ids of the business header,
 * and the client's locale and time zone.
 */
public final class CommonHeaderBuilder {
    private CommonHeaderBuilder() {
    }

    public static HashMap<String, String> buildCommonHeader(Context context, BizHeaderBase bizHeader) {
        HashMap<String, String> headers = new HashMap<>(bizHeader.buildHeaders());
        headers.put("X-Client-Locale", Locale.getDefault().toString());
        headers.put("X-Client-TimeZone", TimeZone.getDefault().getID());
        return headers;
    }
}
