/*
 * Lazily builds and caches Retrofit proxies for the two request interfaces, held by the enum's
 * single INSTANCE for the whole process. On first use, each getter calls createRetrofit, which
 * puts together a new HTTP client, the base URL, a Gson converter and the call adapter factory, so
 * the two services never share a Retrofit object. The getters are synchronized, so concurrent
 * first calls create only one proxy each.
 */
package com.baidu.finance.api;

import android.support.annotation.VisibleForTesting;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import gpt.ApiUrls;
import gpt.DoubleTypeAdapter;
import gpt.GsonConverterProvider;
import gpt.IntegerTypeAdapter;
import gpt.LongTypeAdapter;

import com.baidu.finance.api.adapter.CallAdapterProvider;

import retrofit2.Retrofit;

public enum ApiFactory {
    INSTANCE;

    private BaseApiService baseApiService;

    public synchronized BaseApiService getBaseApiService() {
        if (baseApiService == null) {
            baseApiService = createRetrofit().create(BaseApiService.class);
        }

        return baseApiService;
    }

    @VisibleForTesting
    public void resetService() {
        // Only the base service is cleared: the next getBaseApiService call rebuilds it, while the
        // bank card proxy stays cached.
        baseApiService = null;
    }

    private Retrofit createRetrofit() {
        return new Retrofit.Builder()
                .client(HttpClientProvider.createClient())
                .baseUrl(ApiUrls.BASE_URL)
                .addConverterFactory(GsonConverterProvider.createFactory(createGson()))
                .addCallAdapterFactory(CallAdapterProvider.createFactory())
                .build();
    }

    /**
     * Gson looks up adapters by exact type, so each number adapter is registered for both the
     * boxed and the primitive class.
     */
    private Gson createGson() {
        return new GsonBuilder()
                .registerTypeAdapter(Integer.class, new IntegerTypeAdapter())
                .registerTypeAdapter(int.class, new IntegerTypeAdapter())
                .registerTypeAdapter(Double.class, new DoubleTypeAdapter())
                .registerTypeAdapter(double.class, new DoubleTypeAdapter())
                .registerTypeAdapter(Long.class, new LongTypeAdapter())
                .registerTypeAdapter(long.class, new LongTypeAdapter())
                .create();
    }


    private BankCardApiService bankCardApiService;

    public synchronized BankCardApiService getBankCardApiService() {
        if (bankCardApiService == null) {
            bankCardApiService = createRetrofit().create(BankCardApiService.class);
        }

        return bankCardApiService;
    }
}
