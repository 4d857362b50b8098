package com.platform.usercenter.common.net;

import android.content.Context;
import android.text.TextUtils;

import com.platform.account.net.NetRequestManager;
import com.platform.account.net.app.AppConfig;
import com.platform.account.net.netrequest.converter.CloudGsonConverterFactory;
import com.platform.account.net.netrequest.uc.CoreResponse;
import com.platform.usercenter.ac.env.AccountUrlProvider;
import com.platform.usercenter.account.ams.apis.beans.AcApiResponse;
import com.platform.usercenter.account.ams.ipc.ResponseEnum;
import com.platform.usercenter.common.util.AcLogUtil;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import bizheader.BizHeaderBase;
import interceptor.HostInterceptor;
import interceptor.SignInterceptor;
import netclient.HttpClientConfig;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * The account SDK's HTTP access: a Retrofit client for the account server (its address from
 * {@link AccountUrlProvider}), whose requests carry the subclass's headers and are signed, and a
 * synchronous call that turns the server's answer into an {@link AcApiResponse}.
 */
public abstract class AcNetworkBase {
    private static final String TAG = "AcNetworkBase";
    /** The code of a call that got no usable answer from the server. */
    public static final int CODE_NETWORK_ERROR = -1;

    protected Context mContext;
    private volatile Retrofit retrofit;
    private volatile boolean defaultExp;

    protected AcNetworkBase(Context context) {
        this.mContext = context == null ? null : context.getApplicationContext();
    }

    /** Takes the current settings again: the client is rebuilt on its next use. */
    public void init(Context context) {
        if (context != null) {
            mContext = context.getApplicationContext();
        }
        retrofit = null;
    }

    public abstract boolean isOpen();

    public abstract boolean isOverseaOnePlus();

    public abstract AppConfig.Builder setNetConfig(AppConfig.Builder builder);

    public abstract HttpClientConfig.Builder setNetworkBuilder(String userAgent, HttpClientConfig.Builder builder);

    /** The account server's base URL. */
    public String getUrlByEnvironment() {
        return AccountUrlProvider.serverUrl();
    }

    /** Chooses between the domestic and the overseas service; the client is rebuilt for it. */
    public void setDefaultEnv(boolean overseas) {
        defaultExp = overseas;
        retrofit = null;
    }

    public boolean isDefaultExp() {
        return defaultExp;
    }

    /** The Retrofit client for {@code baseUrl} (the account server when null), or null when no server is set. */
    public Retrofit getRetrofit(String baseUrl) {
        String url = TextUtils.isEmpty(baseUrl) ? getUrlByEnvironment() : baseUrl;
        if (TextUtils.isEmpty(url)) {
            AcLogUtil.e(TAG, "no account server is set (" + AccountUrlProvider.KEY_SERVER_URL + ")");
            return null;
        }
        if (!TextUtils.isEmpty(baseUrl)) {
            return build(url);
        }
        Retrofit current = retrofit;
        if (current == null) {
            synchronized (this) {
                current = retrofit;
                if (current == null) {
                    current = build(url);
                    retrofit = current;
                }
            }
        }
        return current;
    }

    public <T> T getRetrofitApi(Class<T> service) {
        Retrofit r = getRetrofit(null);
        if (r == null) {
            throw new IllegalStateException("no account server is set (" + AccountUrlProvider.KEY_SERVER_URL + ")");
        }
        return r.create(service);
    }

    private Retrofit build(String url) {
        NetRequestManager.getInstance().setAppConfig(setNetConfig(new AppConfig.Builder()).build());
        HttpClientConfig config = setNetworkBuilder(null, new HttpClientConfig.Builder()).build();
        OkHttpClient.Builder client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .addInterceptor(new HostInterceptor(url))
                .addInterceptor(headerInterceptor(config.bizHeader))
                .addInterceptor(new SignInterceptor());
        for (Interceptor interceptor : config.interceptors) {
            client.addInterceptor(interceptor);
        }
        return new Retrofit.Builder()
                .baseUrl(url)
                .client(client.build())
                .addConverterFactory(CloudGsonConverterFactory.create())
                .build();
    }

    private static Interceptor headerInterceptor(BizHeaderBase bizHeader) {
        return chain -> {
            Request request = chain.request();
            if (bizHeader == null) {
                return chain.proceed(request);
            }
            Request.Builder builder = request.newBuilder();
            for (Map.Entry<String, String> e : bizHeader.buildHeaders().entrySet()) {
                if (request.header(e.getKey()) == null) {
                    builder.header(e.getKey(), e.getValue());
                }
            }
            return chain.proceed(builder.build());
        };
    }

    /**
     * Runs {@code call} on this thread. A successful answer gives its data with code
     * {@link ResponseEnum#SUCCESS}; an answer that reports a failure gives the server's code and
     * message; no answer gives {@link #CODE_NETWORK_ERROR}.
     */
    public <T> AcApiResponse<T> retrofitCallSync(Call<CoreResponse<T>> call, String traceId) {
        if (call == null) {
            return new AcApiResponse<>(CODE_NETWORK_ERROR, "no call");
        }
        try {
            Response<CoreResponse<T>> response = call.execute();
            CoreResponse<T> body = response.body();
            if (!response.isSuccessful() || body == null) {
                AcLogUtil.e(TAG, "http " + response.code() + " traceId=" + traceId);
                return new AcApiResponse<>(CODE_NETWORK_ERROR, "http " + response.code());
            }
            if (body.isSuccess()) {
                return new AcApiResponse<>(ResponseEnum.SUCCESS.getCode(), body.getMessage(), body.getData());
            }
            int code = body.getError() != null ? body.getError().code : body.getCode();
            String msg = body.getError() != null ? body.getError().message : body.getMessage();
            return new AcApiResponse<>(code, msg);
        } catch (IOException | RuntimeException e) {
            AcLogUtil.e(TAG, "call failed traceId=" + traceId + ": " + e);
            return new AcApiResponse<>(CODE_NETWORK_ERROR, String.valueOf(e.getMessage()));
        }
    }
}
