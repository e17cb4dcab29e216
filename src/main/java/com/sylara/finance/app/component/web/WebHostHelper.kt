/*
 * Keeps three process-wide whitelists: outer hosts, inner hosts and scheme entries. Hosts are
 * stored in CommonConfig as RSA-encrypted comma-joined strings, and the scheme list is stored
 * already decrypted in ObjectFileStore. initHosts fills any empty list from storage. requestDomain
 * sends the stored version to the server, and its result goes to updateHosts, which persists the
 * new config and then reloads the lists in place.
 */
package com.sylara.finance.app.component.web

import com.sylara.finance.app.FNApplication
import com.sylara.finance.app.component.http.ApiFactory
import com.sylara.finance.app.component.login.LoginManager
import com.sylara.finance.app.model.DomainBean
import com.sylara.finance.app.model.DomainConfigBean
import com.sylara.finance.app.model.SchemeWhiteList
import home.cards.AppLog
import home.cards.CommonConfig
import home.cards.ObjectFileStore
import home.cards.RsaUtils
import java.util.Vector
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

// CommonConfig 中保存域名配置所用的键
private const val POLL_DOMAIN_CONFIG_ACTION = "com.baidu.finance.domain_config"
private const val POLL_DOMAIN_CONFIG_CONTENT = "com.baidu.finance.domain_config_content"
private const val POLL_DOMAIN_CONFIG_INNER_CONTENT = "com.baidu.finance.domain_config_selfcontent"
/**
 * This is the only key here that is not private. updateHosts writes the server's refreshInterval
 * under it, or 5*60 = 300 when the bean or its interval is null.
 */
const val POLL_DOMAIN_CONFIG_PERIOD = "com.baidu.finance.domain_config_period"
private const val POLL_DOMAIN_CONFIG_VERSION = "com.baidu.finance.domain_config_version"

class WebHostHelper {
    companion object {
        @JvmStatic
        fun initHosts() {
            try {
                // A list is loaded only while empty, so one already filled, for example by
                // updateHosts, is kept.
                if(extendHosts.isEmpty()) {
                    addHosts(CommonConfig.getInstance().getString(POLL_DOMAIN_CONFIG_CONTENT, ""))
                }
                if(extendInnerHosts.isEmpty()) {
                    addInnerHosts(CommonConfig.getInstance().getString(POLL_DOMAIN_CONFIG_INNER_CONTENT, ""))
                }
                if(schemeWhiteList.isEmpty()) {
                    var context = FNApplication.app
                    addSchemeHosts(ObjectFileStore.loadList(context, SCHEME_CACHE_KEY))
                }
            }catch (e: Exception) {
                AppLog.logException(e)
            }
        }

        /**
         * The list is cleared first, so null or empty input, or a decrypt that throws, leaves it
         * empty rather than stale. A decrypted "a.com,b.com" gives two entries.
         */
        private fun addHosts(domainContent: String?) {
            try {
                extendHosts.clear()
                if (!domainContent.isNullOrEmpty()) {
                    extendHosts.addAll(RsaUtils.decryptWithPublicKey(domainContent).split(","))
                }
            }catch (e: Exception) {
                AppLog.logException(e)
            }
        }

        private fun addInnerHosts(domainContent: String?) {
            try {
                extendInnerHosts.clear()
                if (!domainContent.isNullOrEmpty()) {
                    extendInnerHosts.addAll(RsaUtils.decryptWithPublicKey(domainContent).split(","))
                }
            }catch (e: Exception) {
                AppLog.logException(e)
            }
        }

        /**
         * Entries arrive already decrypted, either from the cache or from updateHosts, and are
         * added unchanged.
         */
        private fun addSchemeHosts(domainContent: List<SchemeWhiteList>?) {
            try {
                schemeWhiteList.clear()
                if (!domainContent.isNullOrEmpty()) {
                    schemeWhiteList.addAll(domainContent)
                }
            }catch (e: Exception) {
                AppLog.logException(e)
            }
        }

        /**
         * A null bean stores empty strings, 300 and version 0, which empties both host lists but
         * leaves the scheme list untouched.
         */
        internal fun updateHosts(bean: DomainConfigBean?) {
            try {
                var domainContent = bean?.domainWhiteList ?: ""
                var domainInnerContent = bean?.innerDomainWhiteList ?: ""
                // Encrypted content is persisted before it is decrypted, so initHosts can restore
                // it on the next launch.
                CommonConfig.getInstance().putString(POLL_DOMAIN_CONFIG_CONTENT, domainContent)
                CommonConfig.getInstance().putString(POLL_DOMAIN_CONFIG_INNER_CONTENT, domainInnerContent)
                CommonConfig.getInstance().putInt(POLL_DOMAIN_CONFIG_PERIOD, bean?.refreshInterval ?: 5*60)
                CommonConfig.getInstance().putLong(POLL_DOMAIN_CONFIG_VERSION, bean?.version ?: 0)

                addHosts(domainContent)
                addInnerHosts(domainInnerContent)

                // The scheme list and its cache change only when the response carries a list.
                var schemes = bean?.schemeWhiteList
                if(schemes != null) {
                    var wl = mutableListOf<SchemeWhiteList>()
                    // If any single field fails to decrypt, the exception reaches the catch. The
                    // host lists are already updated by then, but nothing is saved and the old
                    // scheme list remains.
                    schemes.filterNotNull().forEach {
                        wl.add(SchemeWhiteList(
                            RsaUtils.decryptWithPublicKey(it.scheme),
                            RsaUtils.decryptWithPublicKey(it.pkgName),
                            RsaUtils.decryptWithPublicKey(it.appHash)
                        ))
                    }
                    var context = FNApplication.app
                    ObjectFileStore.saveList(context, SCHEME_CACHE_KEY, wl)
                    addSchemeHosts(wl)
                }
            }catch (e: Exception) {
                AppLog.logException(e)
            }
        }

        @JvmStatic
        fun requestDomain() {
            var version = CommonConfig.getInstance().getLong(POLL_DOMAIN_CONFIG_VERSION, 0)

            var observer = object : rx.Observer<DomainBean> {
                override fun onCompleted() {
                }

                // Errors are dropped, and all lists keep their current content.
                override fun onError(e: Throwable?) {
                }

                // observeOn places this call on the main thread.
                override fun onNext(t: DomainBean?) {
                    updateHosts(t?.data)
                }

            }
            // If getBaseApiService returns null, no request is made.
            ApiFactory.INSTANCE.getBaseApiService()
                ?.getDomainConfig(LoginManager.getCuid(),version)
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(observer)
        }

        /**
         * Contents are replaced with clear and addAll, so Java callers holding this reference
         * still see updates.
         */
        @JvmField
        val extendHosts = Vector<String>()

        @JvmField
        val extendInnerHosts = Vector<String>()

        @JvmField
        val schemeWhiteList = Vector<SchemeWhiteList>()

        private const val SCHEME_CACHE_KEY = "WH_SCHK"

    }
}
