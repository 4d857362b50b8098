package com.platform.usercenter.country.viewmodel;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.platform.usercenter.country.bean.CountriesInfoParam;
import com.platform.usercenter.country.bean.CountriesInfoResult;
import com.platform.usercenter.country.repository.CountryRepository;
import com.platform.usercenter.tools.log.UCLogUtil;

/**
 * The country picker's data: the list with calling codes from the account server. A failed
 * request posts null, which the picker shows as an empty list.
 */
public class CountryViewModel extends ViewModel {
    private static final String TAG = "CountryViewModel";

    private final MutableLiveData<CountriesInfoResult> countryLiveData = new MutableLiveData<>();

    public LiveData<CountriesInfoResult> getCountryLiveData() {
        return countryLiveData;
    }

    /** Asks the server for the list; withCallingCode tells whether the picker shows the codes. */
    public void getCountryList(Context context, boolean withCallingCode) {
        UCLogUtil.i(TAG, "getCountryList withCallingCode=" + withCallingCode);
        CountryRepository.getCountryCallingCode(new CountriesInfoParam(), new NetListener<CountriesInfoResult>() {
            @Override
            public void onSuccess(CountriesInfoResult result) {
                countryLiveData.postValue(result);
            }

            @Override
            public void onFail(int code) {
                UCLogUtil.w(TAG, "getCountryList failed, code=" + code);
                countryLiveData.postValue(null);
            }
        });
    }
}
