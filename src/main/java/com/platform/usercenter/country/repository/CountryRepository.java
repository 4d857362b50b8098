package com.platform.usercenter.country.repository;

import com.platform.usercenter.ac.env.AccountUrlProvider;
import com.platform.usercenter.basic.core.mvvm.CoreResponse;
import com.platform.usercenter.country.api.GetCountryCallCode;
import com.platform.usercenter.country.bean.CountriesInfoParam;
import com.platform.usercenter.country.bean.CountriesInfoResult;
import com.platform.usercenter.country.net.ScNetworkManager;
import com.platform.usercenter.country.net.SdkHeaderInterceptor;
import com.platform.usercenter.country.open.SelectCountrySdkClient;
import com.platform.usercenter.country.open.SelectCountrySdkConfig;
import com.platform.usercenter.country.viewmodel.NetListener;
import com.platform.usercenter.tools.env.EnvConstantManager;
import com.platform.usercenter.tools.log.UCLogUtil;

import kd.b_2;
import kd.d_2;
import kd.v_2;

public class CountryRepository {

    /**
     * Built once, when the class is first used, so the server URL, environment and exp/oversea
     * flags in effect at that moment apply to every later request; later config changes are not
     * picked up.
     */
    private static GetCountryCallCode api = providerApi(GetCountryCallCode.class);

    public static void getCountryCallingCode(CountriesInfoParam param, NetListener<CountriesInfoResult> listener){

        api.getCountriesCallingCodes(param).k(new d_2<CoreResponse<CountriesInfoResult>>() {
            @Override
            public void onResponse(b_2<CoreResponse<CountriesInfoResult>> call, v_2<CoreResponse<CountriesInfoResult>> responses) {
                // With no listener the response is dropped without reading it.
                if (listener == null) {
                    return;
                }

                // a is the raw HTTP response, b the parsed body
                if (!responses.a.isSuccessful() || responses.b == null){
                    listener.onFail(responses.a.k);
                    return;
                }

                // Only the status and body are checked, so data may still be null and is handed to
                // onSuccess as is.
                CountriesInfoResult result = responses.b.data;
                listener.onSuccess(result);
            }

            @Override
            public void onFailure(b_2<CoreResponse<CountriesInfoResult>> call, Throwable throwable) {
                if (listener != null) {
                    // A thrown failure has no response, so listeners always get code 0 here.
                    listener.onFail(0);
                }
            }
        });
    }

    /**
     * Registers a default SDK config when none exists, so the flags below never read a null
     * config.
     */
    public static <T> T providerApi(Class<T> clazz) {
        SelectCountrySdkConfig mSelectCountrySdkConfig = SelectCountrySdkClient.get().getSelectCountrySdkConfig();
        if (mSelectCountrySdkConfig == null) {
            mSelectCountrySdkConfig = new SelectCountrySdkConfig.Builder().create();
            SelectCountrySdkClient.get().init(mSelectCountrySdkConfig);
        }

        int env = EnvConstantManager.getInstance().ENV();
        AccountUrlProvider mAccountProvider = new AccountUrlProvider.Builder().serverUrl(env)
                .webUrl(env).exp(mSelectCountrySdkConfig.isExp()).opUrl(mSelectCountrySdkConfig.isOverseaOp()).create();
        String serverUrl = mAccountProvider.getServerUrl();
        // The URL is logged only in debug builds.
        if (EnvConstantManager.getInstance().DEBUG()) {
            UCLogUtil.i("CountryRepository", "serverUrl=" + serverUrl);
        }

        return ScNetworkManager.getNetworkBuilder(serverUrl).setLastInterceptors(new SdkHeaderInterceptor())
                .build().provideNormalRetrofit().b(clazz);
    }
}
