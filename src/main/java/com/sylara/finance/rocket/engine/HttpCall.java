/*
 * Enum singleton that lazily builds the ApiService proxy from the shared Retrofit factory; the
 * synchronized getter makes concurrent first calls create only one proxy.
 */
package com.sylara.finance.rocket.engine;

import com.sylara.finance.app.component.http.ApiFactory;

public enum  HttpCall {

    INSTANCE;

    private ApiService apiService;

    public synchronized ApiService getApiService() {
        if (apiService == null) {
            apiService = ApiFactory.Companion.createRetrofit().create(ApiService.class);
        }
        return apiService;
    }
}
