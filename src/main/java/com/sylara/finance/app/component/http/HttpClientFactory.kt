/*
 * Builds the OkHttp client used by Retrofit and also hands it to OkHttpUtils, so every call
 * replaces that library's client too. Interceptors run in the order added: logging, common
 * parameters, cookie injection, then cookie saving. Build flags decide body logging and the Stetho
 * network interceptor, whether the system proxy is bypassed, and whether the custom hostname
 * verifier replaces OkHttp's default.
 */
package com.sylara.finance.app.component.http

import com.sylara.finance.app.common.AppFlags
import com.sylara.finance.app.component.http.interceptor.CommonParamsInterceptor
import com.sylara.finance.app.component.http.interceptor.CookieInjectInterceptor
import com.sylara.finance.app.component.http.interceptor.CookieSaveInterceptor
import com.sylara.finance.app.component.http.interceptor.LogInterceptor
import com.facebook.stetho.okhttp3.StethoInterceptor
import com.zhy.http.okhttp.OkHttpUtils
import java.net.Proxy
import java.util.concurrent.TimeUnit
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.SSLSession
import okhttp3.OkHttpClient

/**
 * 创建一个通用的 OkHttpClient 对象。
 */
object HttpClientFactory {

    fun createClient(): OkHttpClient {
        // 日志拦截器
        val logInterceptor = LogInterceptor()
        // Body logging follows the same flag as Stetho, so with that flag off nothing is logged.
        logInterceptor.setLevel(if (AppFlags.stethoEnabled) LogInterceptor.Level.BODY else LogInterceptor.Level.NONE)
        val okHttpClientBuilder = OkHttpClient.Builder()
                .addInterceptor(logInterceptor)
                .addInterceptor(CommonParamsInterceptor())
                .addInterceptor(CookieInjectInterceptor())
                .addInterceptor(CookieSaveInterceptor())
                .retryOnConnectionFailure(true)

        if (AppFlags.stethoEnabled) {
            okHttpClientBuilder.addNetworkInterceptor(StethoInterceptor())
        }

        /**
         * 是否启用软件代理。严格模式下禁用软件代理。
         */
        if (AppFlags.strictMode) {
            okHttpClientBuilder.proxy(Proxy.NO_PROXY)
        }

        //  服务器证书校验器
        if(AppFlags.devServer) {
            okHttpClientBuilder.hostnameVerifier(TrustedHostVerifier.createHostnameVerifier())
        }

        // Redirects are not followed, so a 3xx response reaches the caller as it is instead of
        // being re-sent to another location.
        okHttpClientBuilder.followRedirects(false)
        okHttpClientBuilder.followSslRedirects(false)

        // Connect and read are each limited to 15 seconds. The write timeout stays at OkHttp's
        // default.
        okHttpClientBuilder.readTimeout(15, TimeUnit.SECONDS)
        okHttpClientBuilder.connectTimeout(15, TimeUnit.SECONDS)

        val client = okHttpClientBuilder.build()

        OkHttpUtils.initClient(client)

        return client
    }

    internal object AcceptAllHostnameVerifier : HostnameVerifier {
        override fun verify(hostname: String?, sslSession: SSLSession?): Boolean {
            return true
        }
    }

}
