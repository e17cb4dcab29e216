/*
 * Holds the host names that page and resource URLs are built from, and lets them be switched at
 * run time. On first use of the companion, each host field is read from the current Domain, which
 * is loaded from file storage if none is set, or from built-in defaults. To switch hosts, call
 * applyDomainMap first, then updateAllUrls, which rewrites the host of every annotated URL field
 * in PageUrls and ResourceUrls by reflection; resetApi passes the change on to ApiFactory.
 */
package com.sylara.finance.app.common

import com.sylara.finance.app.FNApplication
import com.sylara.finance.app.component.http.ApiFactory
import com.sylara.finance.app.component.http.Auth
import com.sylara.finance.app.component.http.DomainManager
import com.sylara.finance.app.model.BFDomainMap
import com.sylara.finance.app.model.Domain
import home.cards.AppLog
import home.cards.ObjectFileStore
import java.net.URL
import kotlin.reflect.KClass

/**
 * 运行时切换域名：存储静态域名配置值
 */
class DomainConfig {

    companion object {

        /**
         * Each of these initializers calls the domainMap getter again; only the first call may
         * read storage, because every later call finds DomainManager.currentDomain already set.
         */
        @JvmField
        var mainDomain: String? = domainMap.bfMainDomain
        @JvmField
        var baseUrl: String = "https://$mainDomain/"

        @JvmField
        var fundDomain: String? = domainMap.bfFundDomain
        @JvmField
        var payDomain: String? = domainMap.bfPayDomain
        @JvmField
        var mPayDomain: String? = domainMap.bfmPayDomain
        @JvmField
        var keFuDomain: String? = domainMap.bfKeFuDomain
        @JvmField
        var walletDomain: String? = domainMap.bfWalletDomain
        @JvmField
        var xfyDomain: String? = domainMap.bfXfyDomain
        @JvmField
        var licaiDomain: String? = domainMap.bfLicaiDomain

        private val domainMap: BFDomainMap
            get() {
                var domain = DomainManager.currentDomain
                if (domain == null) {
                    domain = try {
                        // A missing object, a load error or a stored value of another type all end
                        // as null here, which leads to the defaults below.
                        val obj = ObjectFileStore.loadObject(FNApplication.app, "DM_CHK") as Domain?
                        DomainManager.currentDomain = obj
                        obj
                    } catch (ex: Exception) {
                        null
                    }
                }
                val storedMap = domain?.domainMap
                if (storedMap != null) {
                    return storedMap
                } else {
                    val domainMap = defaultDomainMap()
                    // Keeping the defaults in DomainManager means the remaining field initializers
                    // reuse them instead of retrying the load.
                    DomainManager.currentDomain = Domain(0, domainMap)
                    return domainMap
                }
            }

        /**
         * Only these fields change; URLs already built in PageUrls and ResourceUrls keep their old
         * hosts until updateAllUrls runs, so this call must come first.
         */
        fun applyDomainMap(domain: BFDomainMap) {
            mainDomain = domain.bfMainDomain
            baseUrl = "https://$mainDomain/"
            fundDomain = domain.bfFundDomain
            payDomain = domain.bfPayDomain
            mPayDomain = domain.bfmPayDomain
            keFuDomain = domain.bfKeFuDomain
            walletDomain = domain.bfWalletDomain
            xfyDomain = domain.bfXfyDomain
            licaiDomain = domain.bfLicaiDomain
        }

        fun resetApi() {
            ApiFactory.INSTANCE.resetApiService()
        }

        fun defaultDomainMap(): BFDomainMap {
            return BFDomainMap().apply {
                bfMainDomain = "main.finance.example"
                bfFundDomain = "fund.finance.example"
                bfPayDomain = "pay.finance.example"
                bfmPayDomain = "m.pay.finance.example"
                bfKeFuDomain = "support.finance.example"
                bfWalletDomain = "wallet.finance.example"
                bfXfyDomain = "consumer.finance.example"
                bfLicaiDomain = "wealth.finance.example"
            }
        }

        /**
         * 利用反射替换
         */
        private fun replaceHosts(kc: KClass<*>) {
            val fields = kc.java.declaredFields
            for (field in fields) {
                field.isAccessible = true
                try {
                    // The @JvmField vars of a Kotlin object compile to static fields, so get(null)
                    // reads them; a field that is not a String, such as the object's INSTANCE,
                    // fails this cast and is logged and skipped.
                    val url = field.get(null) as String
                    val annotation = field.getAnnotation(Auth::class.java) ?: continue
                    val host = URL(url).host
                    // Value 1 and any value not listed here fall back to mainDomain.
                    val newHost = when (annotation.value) {
                        1 -> mainDomain
                        2 -> fundDomain
                        3 -> payDomain
                        4 -> mPayDomain
                        5 -> keFuDomain
                        6 -> walletDomain
                        7 -> xfyDomain
                        8 -> licaiDomain
                        else -> mainDomain
                    }
                    field.set(null, url.replace(host, newHost as String))
                } catch (e: Exception) {
                    AppLog.logException(e)
                }
            }
        }

        fun updateAllUrls() {
            replaceHosts(PageUrls::class)
            replaceHosts(ResourceUrls::class)
        }
    }
}
