/*
 * Packs one request's cache flag, duration, outcome and url into a map, serialises it to JSON with
 * Gson and reports it through UploadError under "REQUEST_DURATION". Failures are only logged.
 */
package com.sylara.finance.utils

import com.sylara.finance.rocket.utils.UploadError
import com.google.gson.GsonBuilder
import home.cards.AppLog

/**
 * 用于接口请求时长上报
 */
object RequestStatsReporter {

    /**
     * 时长上报入口方法
     */
    @JvmOverloads
    fun reportRequest(hasCache: Boolean = false, duration: Long, success: Boolean = true, url: String) {
        try {
            val simpleMap = hashMapOf<String, Any>(
                    "hasCache" to hasCache,
                    "duration" to duration,
                    "success" to success,
                    "url" to url,
                    "text" to "接口性能统计"
            )
            // Gson turns the map into one JSON object, e.g. {"duration":120,"success":true,...}. A
            // HashMap gives no fixed key order.
            val mapString = GsonBuilder().enableComplexMapKeySerialization().create().toJson(simpleMap)
            UploadError.reportError("REQUEST_DURATION", mapString)
        } catch (e: Exception) {
            AppLog.logException(e)
        }
    }
}
