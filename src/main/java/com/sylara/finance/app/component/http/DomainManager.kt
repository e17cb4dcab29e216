/*
 * Fetches a server domain map on an IO thread, falling back to a second endpoint if the first
 * request errors, and applies it. The response data is decrypted with a public key and parsed into
 * a Domain. Status 1 with a map switches DomainConfig to that map. Status 0 reverts to the
 * defaults. Either path persists or clears the stored copy, updates all URLs, resets the API
 * services and sets currentDomain. An MD5 of the applied map is kept so that an unchanged map is
 * skipped.
 */
package com.sylara.finance.app.component.http

import android.content.Context
import com.sylara.finance.app.common.DomainConfig
import com.sylara.finance.app.model.Domain
import com.sylara.finance.app.model.DomainMap
import com.sylara.finance.crab.CrabInfo
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import home.cards.AppLog
import home.cards.CommonConfig
import home.cards.CrashReporter
import home.cards.ObjectFileStore
import home.cards.RsaUtils
import rx.Observer
import rx.schedulers.Schedulers

/**
 * 服务器域名动态切换
 */
class DomainManager {

    companion object {

        @JvmField
        var currentDomain: Domain? = null

        @JvmStatic
        fun init(context: Context) {
            // Nothing is requested if the service getter returns null. The fallback observable is
            // only subscribed when the first request emits an error.
            ApiFactory.INSTANCE.getBaseApiService()?.let { service ->
                service.getDomainMap("https://8.primary.example/app/licai/getDomainMap")?.let {
                    it.onErrorResumeNext(service.getDomainMap("https://8.backup.example/app/licai/getDomainMap"))?.let {
                        it.subscribeOn(Schedulers.io())?.let {
                            it.subscribe(DomainObserver(context))
                        }
                    }
                }
            }
        }

        class DomainObserver(private val context: Context) : Observer<DomainMap> {

            override fun onNext(t: DomainMap?) {
                handleDomainMap(t)
            }

            override fun onError(e: Throwable?) {
                AppLog.appendToFile(e?.toString())
            }

            override fun onCompleted() {
            }

            fun handleDomainMap(map: DomainMap?) {
                try {
                    // Decryption, parsing or persistence failures all drop into the catch below,
                    // which logs and reports them and skips the remaining steps.
                    val domain = GsonBuilder().create().fromJson<Domain>(RsaUtils.decryptWithPublicKey(map?.data), object : TypeToken<Domain>() {}.type)
                    // A null domain or status counts as 0 here. The else branch tests domainStatus
                    // itself, so a null domain, a null status, any other status, or status 1
                    // without a map matches neither branch and changes nothing.
                    val status = domain?.domainStatus ?: 0
                    if (status == 1 && domain?.domainMap != null) {
                        // Equal hashes mean this map was already applied and stored, so the reload
                        // is skipped.
                        if (CommonConfig.getInstance().getString("DM_CDK", "") == domain.domainMap.md5DomainMap()) {
                            return
                        }
                        CommonConfig.getInstance().putString("DM_CDK", domain.domainMap.md5DomainMap());
                        ObjectFileStore.saveObject(context, "DM_CHK", domain)
                        DomainConfig.applyDomainMap(domain.domainMap)
                        DomainConfig.updateAllUrls()
                        DomainConfig.resetApi()
                        currentDomain = domain
                    } else if (domain?.domainStatus == 0) {
                        CommonConfig.getInstance().remove("DM_CDK")
                        ObjectFileStore.deleteFile(context, "DM_CHK")
                        DomainConfig.applyDomainMap(DomainConfig.defaultDomainMap())
                        DomainConfig.updateAllUrls()
                        DomainConfig.resetApi()
                        currentDomain = domain
                    }
                } catch (e: Exception) {
                    AppLog.logException(e)
                    try {
                        CrashReporter.report(
                                CrabInfo.Builder(javaClass.name).setCode(10010).setMessage("【域名】下发异常").setType(CrabInfo.Type.DOMAIN_ERROR).build()
                        )
                    } catch (ignore: Exception) {

                    }
                }
            }
        }
    }
}
