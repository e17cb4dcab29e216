/*
 * Lazily builds and caches one Retrofit service per interface on the enum singleton, each from a
 * fresh Retrofit that gets its OkHttp client, base URL, Gson converter and call adapters from
 * createRetrofit. The getters and resetApiService all synchronize on INSTANCE, so a reset cannot
 * interleave with a half-finished creation. After a reset, the next getter call rebuilds its
 * service using whatever base URL DomainConfig holds at that moment.
 */
package com.sylara.finance.app.component.http

import com.sylara.finance.app.component.http.adapter.CallAdapterFactories
import com.sylara.finance.app.component.http.converter.DoubleDefault0Adapter
import com.sylara.finance.app.component.http.converter.GsonConverterFactory
import com.sylara.finance.app.component.http.converter.IntegerDefault0Adapter
import com.sylara.finance.app.component.http.converter.LongDefault0Adapter
import com.sylara.finance.app.common.DomainConfig
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import retrofit2.Retrofit

enum class ApiFactory {

    INSTANCE;

    private var baseApiService: BaseApiService? = null

    private var bankCardApiService: BankCardApiService? = null

    @Synchronized
    fun getBaseApiService(): BaseApiService? {
        if (baseApiService == null) {
            // The base URL is read when the service is created, so a cached service keeps its old
            // host until resetApiService clears this field.
            baseApiService = createRetrofit().create(BaseApiService::class.java)
        }
        return baseApiService
    }

    @Synchronized
    fun getBankCardApiService(): BankCardApiService? {
        if (bankCardApiService == null) {
            bankCardApiService = createRetrofit().create(BankCardApiService::class.java)
        }
        return bankCardApiService
    }

    /**
     * 重置全部的 APIService
     */
    @Synchronized
    fun resetApiService() {
        baseApiService = null
        bankCardApiService = null
    }

    companion object {

        fun createRetrofit(): Retrofit {
            val retrofitBuilder = Retrofit.Builder()
            retrofitBuilder.client(HttpClientFactory.createClient())
            retrofitBuilder.baseUrl(DomainConfig.baseUrl)
            // Each call builds a new Gson carrying the number adapters registered below.
            retrofitBuilder.addConverterFactory(GsonConverterFactory.create(createGson()))
            retrofitBuilder.addCallAdapterFactory(CallAdapterFactories.create())
            return retrofitBuilder.build()
        }

        private fun createGson(): Gson {
            val builder = GsonBuilder()
            // 数字类型默认取值为 0 的适配器
            builder.registerTypeAdapter(Int::class.javaObjectType, IntegerDefault0Adapter())
            // Boxed and primitive classes are both registered because Gson looks up adapters by
            // exact type, so an Int? field and an Int field resolve to different keys.
            builder.registerTypeAdapter(Int::class.javaPrimitiveType, IntegerDefault0Adapter())
            builder.registerTypeAdapter(Double::class.javaObjectType, DoubleDefault0Adapter())
            builder.registerTypeAdapter(Double::class.javaPrimitiveType, DoubleDefault0Adapter())
            builder.registerTypeAdapter(Long::class.javaObjectType, LongDefault0Adapter())
            builder.registerTypeAdapter(Long::class.javaPrimitiveType, LongDefault0Adapter())
            return builder.create()
        }
    }

}
