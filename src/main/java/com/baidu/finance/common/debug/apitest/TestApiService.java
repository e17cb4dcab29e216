/*
 * Declares two Retrofit GET calls to fixed absolute URLs, each returning the response body as a
 * String.
 */
package com.baidu.finance.common.debug.apitest;

import retrofit2.Call;
import retrofit2.http.GET;

public interface TestApiService {

    @GET("https://www.qq.com")
    Call<String> getQQ();

    @GET("https://8.baidu.com")
    Call<String> getBaidu();
}
