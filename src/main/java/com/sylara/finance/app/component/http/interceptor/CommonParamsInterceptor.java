/*
 * OkHttp interceptor that stamps every request with shared query parameters and headers before
 * passing it on, keeping the original method and body.
 */
package com.sylara.finance.app.component.http.interceptor;

import android.support.annotation.NonNull;

import com.sylara.finance.app.common.DomainConfig;
import com.sylara.finance.app.component.app.AppChannel;
import com.sylara.finance.app.component.login.LoginManager;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class CommonParamsInterceptor implements Interceptor {

    @Override
    public Response intercept(@NonNull Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        try {
            String from = AppChannel.channel;
            // addQueryParameter appends, so a parameter already in the URL ends up twice; scheme
            // and host are set back to their current values.
            HttpUrl.Builder httpUrlBuilder = request.url().newBuilder()
                    .scheme(request.url().scheme())
                    .host(request.url().host())
                    //device
                    .addQueryParameter("device", "android")
                    //from
                    .addQueryParameter("from", from)
                    //cuid
                    .addQueryParameter("cuid", LoginManager.getCuid())
                    //dxmcuid
                    .addQueryParameter("dxmcuid", LoginManager.getClientId());

            Request.Builder requestBuilder = request.newBuilder()
                    .method(request.method(), request.body())
                    .url(httpUrlBuilder.build());

            requestBuilder.addHeader("X_BAIDU_IE", "utf-8");
            // With channel "store" this sends "ExampleApp-store-Android"; addHeader appends rather
            // than replacing an existing User-Agent.
            requestBuilder.addHeader("User-Agent", String.format("ExampleApp-%s-Android", from));
            requestBuilder.addHeader("referer", DomainConfig.baseUrl);

            return chain.proceed(requestBuilder.build());
        } catch (Exception e) {
            throw new IOException();
        }

    }
}
