/*
 * Looks up a country by its code in the calling-code list that CountryRepository fetches, and
 * refreshes DEFAULT_COUNTRY from the server's default fields along the way. getCountryByArea sends
 * the request, and its NetListener hands the result to find. find walks countryList, a map from
 * group to an array of country objects, and compares each countryCode to the area without regard
 * to case. The first match wins. A failed request, a null area or a list that is not a Map gives
 * null.
 */
package com.platform.usercenter.country;

import com.platform.usercenter.country.api.CallBack;
import com.platform.usercenter.country.bean.CountriesInfoParam;
import com.platform.usercenter.country.bean.CountriesInfoResult;
import com.platform.usercenter.country.bean.Country;
import com.platform.usercenter.country.repository.CountryRepository;
import com.platform.usercenter.country.viewmodel.NetListener;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Finds the country of an area code ("CN", "IN"...) in the account server's country list.
 */
public final class DefaultCountryLoader {

    /** The country when none is found: the server's default once a list has come, else China. */
    public static Country DEFAULT_COUNTRY = new Country("China", "CN", "+86");

    private DefaultCountryLoader() {
    }

    /** Calls back with the area's country, or null when the list can't be had or lacks it. */
    public static void getCountryByArea(String area, CallBack<Country> callBack) {
        // Each call builds a new signed request param, so every lookup is its own request.
        CountryRepository.getCountryCallingCode(new CountriesInfoParam(), new NetListener<CountriesInfoResult>() {
            @Override
            public void onSuccess(CountriesInfoResult result) {
                callBack.callback(find(area, result));
            }

            @Override
            public void onFail(int code) {
                // The HTTP code is dropped, so a caller cannot tell a failed request from an area
                // that is not listed; both give null.
                callBack.callback(null);
            }
        });
    }

    private static Country find(String area, CountriesInfoResult result) {
        if (result == null) {
            return null;
        }
        // All three default fields must be present, so a partial default never replaces the
        // current one. This runs before the area checks, so even a lookup with a null area
        // refreshes DEFAULT_COUNTRY.
        if (result.defaultCountryName != null && result.defaultCountryCode != null && result.defaultCountryCallingCode != null) {
            DEFAULT_COUNTRY = new Country(result.defaultCountryName, result.defaultCountryCode, result.defaultCountryCallingCode);
        }
        // countryList must already be a Map (group to array of countries); any other shape gives
        // null without searching.
        if (area == null || !(result.countryList instanceof Map)) {
            return null;
        }
        try {
            // JSONObject wraps nested lists as JSONArray, so getJSONArray can read each group. A
            // group whose value is not an array throws, and the catch below turns that into null
            // for the whole lookup.
            JSONObject groups = new JSONObject((Map<?, ?>) result.countryList);
            for (java.util.Iterator<String> it = groups.keys(); it.hasNext(); ) {
                JSONArray countries = groups.getJSONArray(it.next());
                for (int i = 0; i < countries.length(); i++) {
                    JSONObject country = countries.getJSONObject(i);
                    // Example: area "in" matches countryCode "IN", and the returned Country keeps
                    // the server's "IN". A missing name or calling code reads as "" through
                    // optString.
                    if (area.equalsIgnoreCase(country.optString("countryCode"))) {
                        return new Country(country.optString("countryName"), country.optString("countryCode"),
                                country.optString("countryCallingCode"));
                    }
                }
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }
}
