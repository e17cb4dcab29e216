/*
 * Models one fund search result whose shown code and name prefer a JSON highlight map. Each getter
 * parses highlight again on every read; on a parse failure it falls back to the plain field, or to
 * an empty string if that is null.
 */
package com.sylara.finance.app.model.investment

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class InvestmentFundSearchItem {

    var code: String? = null
    var fullname: String? = null
    var shortname: String? = null
    var highlight: String? = null
    var type: String? = null
    var dpAppendInfo: String? = null
    var tag: String? = null
    // 是否已添加
    var isAdded = false

    val richCode: String?
        get() {
            highlight?.let {
                try {
                    val map: Map<String, String> = Gson().fromJson(it, object : TypeToken<Map<String, String>>() {
                    }.type)
                    // A parsed map without a "code" key yields null rather than the plain code.
                    return map["code"]
                } catch (ignore: Exception) { }
            }
            return code ?: ""
        }

    val richName: String?
        get() {
            highlight?.let {
                try {
                    val map: Map<String, String> = Gson().fromJson(it, object : TypeToken<Map<String, String>>() {
                    }.type)
                    return map["fullname"]
                } catch (ignore: Exception) { }
            }
            return fullname ?: ""
        }
}
