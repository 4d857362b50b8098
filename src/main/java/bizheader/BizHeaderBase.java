package bizheader;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The device and app facts that the account network layer sends with each request. Subclasses
 * give the values; {@link #buildHeaders} turns them into the request headers (empty values are
 * left out).
 */
public abstract class BizHeaderBase {

    public abstract String getAcPackage();

    public abstract int getAcVersion();

    public abstract String getApid();

    public abstract Map getAppMap();

    public abstract String getAuid();

    public abstract Map<String, String> getCommonHeader();

    public abstract String getDuid();

    public abstract String getGuid();

    public abstract String getImei();

    public abstract String getImei1();

    public abstract String getMac();

    public abstract String getOuid();

    public abstract int getPayVersion();

    public abstract String getSerial();

    public abstract String getSerialNum();

    public abstract String getSerialNumberForUser();

    public abstract String getSlot0Iccid();

    public abstract String getSlot0Imsi();

    public abstract String getSlot0PhoneNum();

    public abstract String getSlot1Iccid();

    public abstract String getSlot1Imsi();

    public abstract String getSlot1PhoneNum();

    public abstract String getUcPackage();

    public abstract int getUcVersion();

    public abstract String getWifiSsid();

    /** The id of the device as the server knows it. */
    public String userDeviceID() {
        return getDuid();
    }

    /** The headers of a request: the common ones and the device ids. */
    public Map<String, String> buildHeaders() {
        Map<String, String> headers = new LinkedHashMap<>();
        Map<String, String> common = getCommonHeader();
        if (common != null) {
            for (Map.Entry<String, String> e : common.entrySet()) {
                put(headers, e.getKey(), e.getValue());
            }
        }
        put(headers, "X-Device-Duid", getDuid());
        put(headers, "X-Device-Guid", getGuid());
        put(headers, "X-Device-Ouid", getOuid());
        put(headers, "X-Device-Auid", getAuid());
        put(headers, "X-Device-Apid", getApid());
        put(headers, "X-AC-Package", getAcPackage());
        put(headers, "X-AC-Version", String.valueOf(getAcVersion()));
        return headers;
    }

    private static void put(Map<String, String> headers, String key, String value) {
        if (key != null && value != null && !value.isEmpty()) {
            headers.put(key, value);
        }
    }
}
