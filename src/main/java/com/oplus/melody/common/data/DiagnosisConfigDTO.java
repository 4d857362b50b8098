package com.oplus.melody.common.data;

/**
 * One diagnosis entry of the whitelist content: the product id it is for (none for all products)
 * and the lowest app version that uses it.
 */
public class DiagnosisConfigDTO extends ObjectCopier {
    private String id;
    private String name;
    private int minVersion;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getMinVersion() {
        return minVersion;
    }
}
