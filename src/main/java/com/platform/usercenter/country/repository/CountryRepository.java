/*
 * Fetches the list of country calling codes over Retrofit and passes the result to a NetListener.
 * The static api service is built once, when the class is first initialized, by providerApi.
 * providerApi makes sure an SDK config exists, derives the server base URL from the environment
 * and the config's flags, and builds the service with an SDK header interceptor.
 * getCountryCallingCode sends the request asynchronously and maps each outcome to onSuccess or
 * onFail.
 */
package com.platform.usercenter.country.repository;

import com.platform.usercenter.ac.env.AccountUrlProvider;
import com.platform.account.net.netrequest.uc.CoreResponse;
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

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CountryRepository {

    /**
     * Built during class initialization, so the URL reflects the SDK config and environment as
     * they are when this class is first used.
     */
    private static GetCountryCallCode api = providerApi(GetCountryCallCode.class);

    public static void getCountryCallingCode(CountriesInfoParam param, NetListener<CountriesInfoResult> listener){

        api.getCountriesCallingCodes(param).enqueue(new Callback<CoreResponse<CountriesInfoResult>>() {
            @Override
            public void onResponse(Call<CoreResponse<CountriesInfoResult>> call, Response<CoreResponse<CountriesInfoResult>> responses) {
                // With a null listener the response is dropped without notice.
                if (listener == null) {
                    return;
                }

                // raw() is the HTTP response, body() the parsed body
                if (!responses.raw().isSuccessful() || responses.body() == null){
                    // The argument is the HTTP status, for example 500 on a server error, or a 2xx
                    // code such as 200 when the call succeeded but had no parsed body.
                    listener.onFail(responses.raw().code());
                    return;
                }

                // data is handed on unchecked, so the listener may receive null.
                CountriesInfoResult result = responses.body().data;
                listener.onSuccess(result);
            }

            @Override
            public void onFailure(Call<CoreResponse<CountriesInfoResult>> call, Throwable throwable) {
                if (listener != null) {
                    // 0 marks a transport failure with no HTTP response, as distinct from the
                    // status codes passed above.
                    listener.onFail(0);
                }
            }
        });
    }

    public static <T> T providerApi(Class<T> clazz) {
        SelectCountrySdkConfig mSelectCountrySdkConfig = SelectCountrySdkClient.get().getSelectCountrySdkConfig();
        // A default config is created and registered so that isExp and isOverseaOp below always
        // have a config to read.
        if (mSelectCountrySdkConfig == null) {
            mSelectCountrySdkConfig = new SelectCountrySdkConfig.Builder().create();
            SelectCountrySdkClient.get().init(mSelectCountrySdkConfig);
        }

        int env = EnvConstantManager.getInstance().ENV();
        AccountUrlProvider mAccountProvider = new AccountUrlProvider.Builder().serverUrl(env)
                .webUrl(env).exp(mSelectCountrySdkConfig.isExp()).opUrl(mSelectCountrySdkConfig.isOverseaOp()).create();
        String serverUrl = mAccountProvider.getServerUrl();
        if (EnvConstantManager.getInstance().DEBUG()) {
            UCLogUtil.i("CountryRepository", "serverUrl=" + serverUrl);
        }

        // The header interceptor is added last, so it runs after the builder's other interceptors.
        return ScNetworkManager.getNetworkBuilder(serverUrl).setLastInterceptors(new SdkHeaderInterceptor())
                .build().provideNormalRetrofit().create(clazz);
    }
}
