package com.sylara.finance.app.model

import android.text.TextUtils
import com.google.gson.annotations.SerializedName
import home.cards.Md5Utils
import java.io.Serializable
import java.lang.reflect.Field
import java.lang.reflect.Modifier
import java.util.LinkedList
import okhttp3.HttpUrl

class BFDomainMap : Serializable {
    @SerializedName("BFMainDomain")
    var bfMainDomain: String? = null
        get() = if (parseUrl(field)) field else "main.finance.example"

    @SerializedName("BFFundDomain")
    var bfFundDomain: String? = null
        get() = if (parseUrl(field)) field else "fund.finance.example"

    @SerializedName("BFPayDomain")
    var bfPayDomain: String? = null
        get() = if (parseUrl(field)) field else "pay.finance.example"

    @SerializedName("BFMPayDomain")
    var bfmPayDomain: String? = null
        get() = if (parseUrl(field)) field else "pay.finance.example"

    @SerializedName("BFKeFuDomain")
    var bfKeFuDomain: String? = null
        get() = if (parseUrl(field)) field else "support.finance.example"

    @SerializedName("BFWalletDomain")
    var bfWalletDomain: String? = null
        get() = if (parseUrl(field)) field else "pay.finance.example"

    @SerializedName("BFXfyDomain")
    var bfXfyDomain: String? = null
        get() = if (parseUrl(field)) field else "loan.finance.example"

    @SerializedName("BFLicaiDomain")
    var bfLicaiDomain: String? = null
        get() = if (parseUrl(field)) field else "wealth.finance.example"


    override fun toString(): String {
        return "main:$bfMainDomain, fund:$bfFundDomain, pay:$bfPayDomain, mpay:$bfmPayDomain, kefu:$bfKeFuDomain, wallet:$bfWalletDomain, xfy:$bfXfyDomain, licai:$bfLicaiDomain"
    }

    /**
     * 检查传入的值能否解析为 https 地址
     */
    private fun parseUrl(url: String?): Boolean {
        if (TextUtils.isEmpty(url)) {
            return false
        }
        try {
            // The scheme is prepended so that a bare host validates. okhttp3 returns null for
            // unparsable input, and the catch covers any thrown error.
            val httpUrl = HttpUrl.parse("https://$url")
            return httpUrl != null
        } catch (e: Exception) {
            return false
        }
    }

    /**
     * 收集所有域名
     */
    fun domainSet(): HashSet<String> {
        val result = HashSet<String>()
        // The getters never return null, because parseUrl rejects empty values, so each let always
        // adds.
        bfMainDomain?.let { result.add(it) }//主域名
        bfFundDomain?.let { result.add(it) }//基金域名
        bfPayDomain?.let { result.add(it) }//付款
        bfmPayDomain?.let { result.add(it) }
        bfKeFuDomain?.let { result.add(it) }//客服
        bfWalletDomain?.let { result.add(it) }


        bfXfyDomain?.let { result.add(it) }
        bfLicaiDomain?.let { result.add(it) }//理财

        return result
    }

    /**
     * 获取所有域名的md5值
     */
    fun md5DomainMap(): String {
        // Because toString reads through the getters, defaults are hashed too, and any change to
        // its format changes the result.
        return Md5Utils.md5String(toString())
    }

    @Throws(IllegalAccessException::class)
    fun reflectionToString(obj: Any): String {
        val buffer = LinkedList<String>()
        // Walks from the runtime class up through each superclass, skipping static fields. Values
        // come from the backing fields, so unset ones print as "bfMainDomain=null" and not as
        // defaults.
        var clazz: Class<*>? = obj.javaClass
        while (clazz != null) {
            val declaredFields = clazz.declaredFields
            val fields = ArrayList<Field>()
            for (f in declaredFields) {
                if (!Modifier.isStatic(f.modifiers)) {
                    fields.add(f)
                }
            }
            for (f in fields) {
                f.isAccessible = true
                buffer.add(f.name + "=" + f.get(obj)?.toString()?.trim())
            }
            clazz = clazz.superclass
        }
        return obj.javaClass.simpleName + "=[" + buffer.joinToString(", ") + "]"
    }
}
