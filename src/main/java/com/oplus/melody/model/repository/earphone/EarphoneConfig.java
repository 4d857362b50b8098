/*
 * An unchanging holder in three levels: a config for one address and typoCode holds sub-configs,
 * and each sub-config holds ConfigData entries with one text value each. The of method builds the
 * simplest case, one sub-config with one entry.
 */
package com.oplus.melody.model.repository.earphone;

import java.util.Collections;
import java.util.List;

/**
 * Settings of the earphones of one type (typoCode) as values: sub-configs, each with its data
 * entries, each entry a value as text.
 */
public class EarphoneConfig {
    private final String address;
    private final int typoCode;
    private final List<SubConfig> subConfigs;

    /**
     * Keeps the given list itself, not a copy, so later changes to that list show here.
     */
    public EarphoneConfig(String address, int typoCode, List<SubConfig> subConfigs) {
        this.address = address;
        this.typoCode = typoCode;
        this.subConfigs = subConfigs;
    }

    /** A config of one value. */
    public static EarphoneConfig of(String address, int typoCode, String value) {
        // The lists from Collections.singletonList are fixed at one element; adding to or removing
        // from them throws UnsupportedOperationException.
        return new EarphoneConfig(address, typoCode,
                Collections.singletonList(new SubConfig(Collections.singletonList(new ConfigData(value)))));
    }

    public String getAddress() {
        return address;
    }

    public int getTypoCode() {
        return typoCode;
    }

    public List<SubConfig> getSubConfigs() {
        return subConfigs;
    }

    public static class SubConfig {
        private final List<ConfigData> configDatas;

        public SubConfig(List<ConfigData> configDatas) {
            this.configDatas = configDatas;
        }

        public List<ConfigData> getConfigDatas() {
            return configDatas;
        }
    }

    /**
     * The value stays text; parsing it is left to whoever reads the config.
     */
    public static class ConfigData {
        private final String configValue;

        public ConfigData(String configValue) {
            this.configValue = configValue;
        }

        public String getConfigValue() {
            return configValue;
        }
    }
}
