/*
 * Gson-style bean holding a country-to-domain mapping kept as one raw string and a refresh
 * interval, with getters, setters and a toString for logging.
 */
package com.platform.account.net.netrequest.bean;

import marker.ApiMarker;

@ApiMarker
public class DynamicHostResponse {
    private String countryDomainMapping;
    /**
     * A primitive long, so it reads as 0 rather than null when never set.
     */
    private long refreshInterval;

    public String getCountryDomainMapping() {
        return countryDomainMapping;
    }

    public long getRefreshInterval() {
        return refreshInterval;
    }

    public void setCountryDomainMapping(String countryDomainMapping) {
        this.countryDomainMapping = countryDomainMapping;
    }

    public void setRefreshInterval(long refreshInterval) {
        this.refreshInterval = refreshInterval;
    }

    @Override
    public String toString() {
        return "DynamicHostResponse{"
                + "countryDomainMapping='" + countryDomainMapping
                + '\'' + ", refreshInterval=" + refreshInterval
                + '}';
    }
}
