package com.oplus.melody.common.data;

/**
 * One diagnosis entry of the whitelist content: the product id it is for (none for all products),
 * its name, the lowest app version that uses it and the diagnosis page that it opens (a link).
 */
public class DiagnosisConfigDTO extends ObjectCopier {
    private String id;
    private String name;
    private int minVersion;
    private String url;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getMinVersion() {
        return minVersion;
    }

    public String getUrl() {
        return url;
    }
}
