/*
 * Turns a country list response into one flat list of rows for a grouped picker and hands it to
 * the callback given at construction. onChanged reads the saved favorites from preferences and
 * walks each group through groupHeader. groupHeader appends a header row and the group's country
 * rows and records where the header landed. onChanged then prepends a favor block built from
 * countries that match the saved list. getIndexMap exposes the group header positions as last
 * computed.
 */
package com.platform.usercenter.country.observer;

import android.content.Context;

import androidx.lifecycle.Observer;

import com.platform.usercenter.country.api.CallBack;
import com.platform.usercenter.country.bean.CountriesInfoResult;
import com.platform.usercenter.country.bean.Country;
import com.platform.usercenter.country.bean.CountryHeader;
import com.platform.usercenter.country.bean.FavorCountry;
import com.platform.usercenter.countrycode.R;
import com.platform.usercenter.tools.json.JsonUtil;
import com.platform.usercenter.tools.log.UCLogUtil;
import com.platform.usercenter.tools.storage.SPreferenceCommonHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分组国家列表,带header
 */
public class InfoObserver implements Observer<CountriesInfoResult> {

    /**
     * These keys are read from each country entry; a missing key makes getString throw, which
     * aborts the whole update.
     */
    public static final String COUNTRY_NAME_KEY = "countryName";
    public static final String COUNTRY_CALLING_CODE_KEY = "countryCallingCode";
    public static final String COUNTRY_CODE_KEY = "countryCode";
    /**
     * Preferences key holding the saved favorites as JSON, parsed into FavorCountry; its list is
     * compared with each country's language field.
     */
    public static final String KEY_FAVOR_SELECT_COUNTRY = "key_favor_select_country_callingcode";
    private static final String TAG = "Select Country:InfoObserver";

    private Context context;
    private CallBack<ArrayList<CountryHeader>> notifyData;
    private boolean mIsExp;
    private boolean mIsOnlyShowAreaName;
    /**
     * Maps each group key to the row of its header in the delivered list; it is null until the
     * first result that has a country list.
     */
    private Map<CharSequence, Integer> indexMap;

    public InfoObserver(Context context, boolean isExp, boolean isOnlyShowAreaName, CallBack<ArrayList<CountryHeader>> notifyData) {
        this.context = context;
        this.mIsExp = isExp;
        this.mIsOnlyShowAreaName = isOnlyShowAreaName;
        this.notifyData = notifyData;
    }

    @Override
    public void onChanged(CountriesInfoResult result) {
        UCLogUtil.e(TAG, "InfoObserver onChanged start");
        // Export builds that show more than area names use the search-style favor label; every
        // other combination uses the calling-code label.
        String favorHeaderName = context.getString((this.mIsExp && !this.mIsOnlyShowAreaName) ? R.string.ac_sdk_search_country_group_favor : R.string.select_country_code_group_favor);
        ArrayList<CountryHeader> listItems = new ArrayList<>();
        List<String> languages = null;
        FavorCountry favorCountry = JsonUtil.stringToClass(SPreferenceCommonHelper.getString(context, KEY_FAVOR_SELECT_COUNTRY), FavorCountry.class);
        if (favorCountry != null) {
            languages = favorCountry.list;
        }
        // A missing result or list still delivers an empty list and leaves indexMap as it was.
        if (result == null || result.countryList == null) {
            notifyData.callback(listItems);
            UCLogUtil.w(TAG, "InfoObserver onChanged end");
            return;
        }

        ArrayList<CountryHeader> listFavor = new ArrayList<>();
        JSONObject countryList;
        try {
            // The cast assumes the parsed field is a map from group key to an array of country
            // objects.
            countryList = new JSONObject((Map) result.countryList);
            Iterator<String> iterator = countryList.keys();
            // A fresh LinkedHashMap per update keeps group positions in the order the keys are
            // visited.
            indexMap = new LinkedHashMap<>();
            while (iterator.hasNext()) {//组遍历
                groupHeader(favorHeaderName, listItems, languages, listFavor, countryList, iterator);
            }
            // Favor rows go in ahead of the groups, then the favor header at index 0, giving favor
            // header, favorites, first group header and so on; every recorded group position then
            // shifts by the same amount.
            if (!listFavor.isEmpty()) {
                listItems.addAll(0, listFavor);
                listItems.add(0, new CountryHeader(null, true, favorHeaderName));
                for (Map.Entry<CharSequence, Integer> entry : indexMap.entrySet()) {
                    entry.setValue(entry.getValue() + listFavor.size() + 1);
                }
            }

            notifyData.callback(listItems);
            UCLogUtil.i(TAG, "InfoObserver onChanged end");
        } catch (JSONException e) {
            UCLogUtil.e(TAG, e.getMessage());
        }
    }

    /**
     * Consumes exactly one key from the shared iterator per call. Empty groups are skipped, with
     * no header row and no index entry. A favorite country appears twice: in its own group and,
     * labeled with the favor header, in listFavor.
     */
    private void groupHeader(String favorHeaderName, ArrayList<CountryHeader> listItems, List<String> languages,
                             ArrayList<CountryHeader> listFavor, JSONObject countryList, Iterator<String> iterator) throws JSONException {
        String key = iterator.next();//组key,获取对应组的集合
        JSONArray value = countryList.getJSONArray(key);
        if (value.length() == 0) return;
        listItems.add(new CountryHeader(null, true, key));//添加组头
        // The stored position is shifted later by the favor row count plus 1 for the favor header,
        // once the favor block is prepended. For example, with 2 favor rows the first group
        // header at 0 ends up as 3.
        indexMap.put(key, listItems.size() - 1);
        for (int i = 0; i < value.length(); i++) {//遍历一组
            JSONObject jo = value.getJSONObject(i);
            String countryCode = jo.getString(COUNTRY_CODE_KEY);
            String countryCallingCode = jo.getString(COUNTRY_CALLING_CODE_KEY);
            String countryName = jo.getString(COUNTRY_NAME_KEY);
            Country country = new Country(countryName, countryCode, countryCallingCode);
            listItems.add(new CountryHeader(country, false, key));
            // Favorites follow the group iteration order, not the order of the saved list, and
            // duplicates in the saved list add no extra rows.
            if (languages != null && languages.contains(country.language)) {
                listFavor.add(new CountryHeader(country, false, favorHeaderName));
            }
        }
    }

    /**
     * Returns the live map rather than a copy, with positions already shifted for the favor block.
     */
    public Map<CharSequence, Integer> getIndexMap() {
        return indexMap;
    }
}
