/*
 * Carries domain, inner-domain and scheme whitelists; refreshInterval reads as 300 whenever its
 * stored value is zero or negative.
 */
package com.sylara.finance.app.model

data class DomainConfigBean(
    val domainWhiteList: String?,
    val innerDomainWhiteList: String?,
    val schemeWhiteList: List<SchemeWhiteList>?,
) {
    /**
     * 刷新间隔，未配置时为 300
     */
    var refreshInterval: Int = 0
        get() = field.takeIf { it > 0 } ?: 5 * 60
        private set

    /**
     * 版本号
     */
    var version: Long = 0L
        get() = field.takeIf { it > 0L } ?: field
        private set
}
