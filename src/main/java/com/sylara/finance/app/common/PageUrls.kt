/*
 * Holds the page addresses the app opens, each a static field built from a DomainConfig host when
 * this object is first loaded. The @Auth value on a field selects which DomainConfig host belongs
 * to it: 2 fund, 3 pay, 4 mPay, 5 keFu, 7 xfy, and 1 or any unlisted value main.
 * DomainConfig.updateAllUrls later finds these annotated fields by reflection and rewrites their
 * host in place, which is why they are mutable @JvmField vars rather than constants. Callers
 * should read a field each time they need it, because a copied value keeps the old host after a
 * switch.
 */
package com.sylara.finance.app.common

import com.sylara.finance.app.component.http.Auth

object PageUrls {

    /**
     * 保险页
     */
    @Auth(3/** 支付中心 **/)
    @JvmField
    var insureUrl = "https://${DomainConfig.payDomain}/static/baoxian/page/insure.html?enter_type=licai"

    /**
     * 额度说明
     */
    @Auth
    @JvmField
    var quotaUrl = "https://${DomainConfig.mainDomain}/content/resource/insure/quota/8000.html"

    /**
     * 客户保护说明
     */
    @Auth
    @JvmField
    var secureUrl = "https://${DomainConfig.mainDomain}/content/app/wise_secretright.html"

    /**
     * 用户协议
     */
    @Auth(3)
    @JvmField
    var agreementUrl = "https://${DomainConfig.mainDomain}/content/app/paymentAgreement.html"

    /**
     * 用户体验改进计划
     */
    @Auth
    @JvmField
    var protocolUrl = "https://${DomainConfig.mainDomain}/content/app/protocal.html"

    /**
     * 固收产品列表页
     */
    @Auth
    @JvmField
    var fixedListUrl = "https://${DomainConfig.mainDomain}/fm/fixedh5/product_list/index.html"

    /**
     * 基金详情页
     */
    @Auth(2)
    @JvmField
    var fundDetailUrl = "https://${DomainConfig.fundDomain}/fm/licai/fund/index.html#product?id="

    /**
     * 固收产品详情页
     */
    @Auth
    @JvmField
    var fixedDetailUrl = "https://${DomainConfig.mainDomain}/fm/licai/fixed/index.html#product?productId="

    /**
     * 固收产品详情页
     */
    @Auth
    @JvmField
    var fixedProductUrl = "https://${DomainConfig.mainDomain}/fm/licai/fixed/index.html#product?productId="

    /**
     * 零钱计划详情页
     */
    @Auth
    @JvmField
    var balanceDetailUrl = "https://${DomainConfig.mainDomain}/fm/licai/balance/index.html#product?id="

    /**
     * 消息中心
     */
    @Auth
    @JvmField
    var noticeUrl =
        "https://${DomainConfig.mainDomain}/fm/webapp/index.html#/app/notice?pType=message&id="

    /***
     * 活动中心列表页
     */
    @Auth
    @JvmField
    var activityUrl =
        "https://${DomainConfig.mainDomain}/fm/licai/activity/index.html"

    /**
     * 固收持仓列表页
     */
    @Auth
    @JvmField
    var fixedPositionUrl =
        "https://${DomainConfig.mainDomain}/fm/webapp/index.html#/fixed/position/list"

    /**
     * 零钱计划持仓列表页
     */
    @Auth
    @JvmField
    var balancePositionUrl =
        "https://${DomainConfig.mainDomain}/fm/webapp/index.html#/balance/position/list"

    /**
     * 基金持仓列表页
     */
    @Auth(2)
    @JvmField
    var fundPositionUrl =
        "https://${DomainConfig.fundDomain}/fm/licai/fund/index.html#positionlist"

    /**
     * 我要提问页
     */
    @Auth(5/** 客服 **/)
    @JvmField
    var licaiUcUrl = "https://${DomainConfig.keFuDomain}/page/licaiuc"

    /**
     * 转让详情页
     */
    @Auth(5/** 客服 **/)
    @JvmField
    var transferUrl = "https://${DomainConfig.keFuDomain}?product=lcappjietu&transfer=true"

    /**
     * 收款人授权弹框
     */
    @Auth(4/** M客户端 **/)
    @JvmField
    var authUrl = "https://${DomainConfig.mPayDomain}/auth/0/wap_auth?titlebar=0&ru=caifuFinance%3a%2f%2f%7bmethod%3a%22backAuth%22%7d&service_type=1065"

    /**
     * 风险测评页
     */
    @Auth(2)
    @JvmField
    var riskTestUrl = "https://${DomainConfig.fundDomain}/fm/webapp/index.html#/user/risk/test?type=native"

    /**
     * 风险评测历史页
     */
    @Auth(2)
    @JvmField
    var riskUrl = "https://${DomainConfig.fundDomain}/fm/webapp/index.html#/user/risk?type=native"

    /**
     * 新人红包页
     */
    @Auth
    @JvmField
    var newcomerUrl = "https://${DomainConfig.mainDomain}/activity/newcomer/mine.html"

    /**
     * 小飞翼链接
     */
    @Auth(7)
    @JvmField
    var xiaofeiyiUrl = "https://${DomainConfig.xfyDomain}/xiaofeiyi/ucenter?channel=licai"

    /**
     * 资产数据分析页
     */
    @Auth
    @JvmField
    var analysisUrl =
        "https://${DomainConfig.mainDomain}/fm/webapp/index.html#/center/analysis"
    /**
     * 基金测评
     */
    @Auth(2)
    @JvmField
    var qualificationUrl =
        "https://${DomainConfig.fundDomain}/fm/webapp/index.html#/broker-set/qualification"
}
