package com.sylara.finance.app.common

import com.sylara.finance.app.component.http.Auth

/**
 * 此文件用于存放url
 */
object ResourceUrls {

    /**
     * 绑卡连接
     */
    @Auth(3/** 支付中心 **/)
    @JvmField
    var bindCardUrl = "https://${DomainConfig.payDomain}/static/wap/bindcard/?sp_no=YOUR_SP_NO&titlebar=0&ru=caifuFinance%3a%2f%2f%7bmethod%3a%22backAuth%22%7d&is_from_sdk=1"


    /**
     * 绑卡连接
     */
    @Auth(3/** 支付中心 **/)
    @JvmField
    var bindCardAltUrl = "https://${DomainConfig.payDomain}/static/wap/bindcard/?sp_no=YOUR_ALT_SP_NO&titlebar=0&ru=caifuFinance%3a%2f%2f%7bmethod%3a%22backAuth%22%7d&is_from_sdk=1"

    /**
     * 银行图标前缀
     */
    @Auth(8/** 理财 **/)
    @JvmField
    var bankIconUrl = "http://${DomainConfig.licaiDomain}/content/resource/mobile/bank/ic_new_"

    /**
     * 银行mc图标前缀
     */
    @Auth(8/** 理财 **/)
    @JvmField
    var bankMcIconUrl = "http://${DomainConfig.licaiDomain}/content/resource/mobile/bank/mc_new_"

    /**
     * css bank icon
     */
    @Auth(3/** 支付中心 **/)
    @JvmField
    var cssIconUrl = "https://${DomainConfig.payDomain}/css/android/images/ic_"

    /**
     * css bank bg
     */
    @Auth(3/** 支付中心 **/)
    @JvmField
    var cssBgUrl = "https://${DomainConfig.payDomain}/css/android/images/bg_"

    /**
     * bank icon url
     */
    @Auth(8/** 理财 **/)
    @JvmField
    var bankIconPrefixUrl = "https://${DomainConfig.licaiDomain}/content/resource/mobile/bank/ic_"

    /**
     * 防诈骗url
     */
    @Auth
    @JvmField
    var safeCardUrl =
        "https://${DomainConfig.mainDomain}/fm/fund/index.html#safecard"

    /**
     * 找回交易密码
     */
    @Auth(6/** 钱包 **/)
    @JvmField
    var findPwdUrl =
        "https://${DomainConfig.walletDomain}/wap/0/wallet/0/find_mobile_pwd/0?titlebar=0&u=caifuFinance%3a%2f%2f%7bmethod%3a%22backAuth%22%7d"

    /**
     * saveLog
     */
    @Auth
    @JvmField
    var saveLogUrl = "https://${DomainConfig.mainDomain}/app/licai/log/saveSingleClientOptionLog"

    /**
     * 本地化配置
     */
    @Auth
    @JvmField
    var localizationUrl = "https://${DomainConfig.mainDomain}/content/Localization/android_%s.json"

    /**
     * 发送页面日志
     */
    @Auth
    @JvmField
    var logGifUrl = "https://${DomainConfig.mainDomain}/content/log.gif"

    /**
     * 用户账户信息
     */
    @Auth
    @JvmField
    var userBfbAmountUrl = "https://${DomainConfig.mainDomain}/app/licai/getUserBfbAmount"

}
