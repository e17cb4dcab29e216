/*
 * Declares the general app endpoints as a Retrofit interface, which ApiFactory turns into one
 * cached proxy. Methods returning Observable depend on the call adapter factory registered in
 * ApiFactory. Those returning Call use Retrofit's built-in adapter and run only when the caller
 * executes or enqueues them. The shared Gson converter parses the responses, so its number
 * adapters apply to every model here. The Toast and External annotations are kept at runtime, so
 * code holding the Method can read them; Retrofit itself ignores them.
 */
package com.baidu.finance.api;

import com.baidu.finance.model.DailySentence;
import com.baidu.finance.model.Dns;
import com.baidu.finance.model.ExtraDatas;
import com.baidu.finance.model.HotTopicModel;
import com.baidu.finance.model.MessageCenter;
import com.baidu.finance.model.MessageList;
import com.baidu.finance.model.MessageRead;
import com.baidu.finance.model.MessageRedDot;
import com.baidu.finance.model.MessageRemind;
import com.baidu.finance.model.PushResult;
import com.baidu.finance.model.RecordInfo;
import com.baidu.finance.model.RiskRate;
import com.baidu.finance.model.UpdateModel;
import com.baidu.finance.model.UserBalance;
import com.baidu.finance.model.ad.AdDialogModel;
import com.baidu.finance.model.ad.AdResult;
import com.baidu.finance.model.ad.HomeAd;
import com.baidu.finance.model.ad.NoticeAd;
import com.baidu.finance.model.financial.FinancialModel;
import com.baidu.finance.model.fund.Fund;
import com.baidu.finance.model.fund.FundRankInit;
import com.baidu.finance.model.fund.FundRankList;
import com.baidu.finance.model.home.NewsListModel;
import com.baidu.finance.model.investment.InvestmentFundSearchHot;
import com.baidu.finance.model.investment.InvestmentFundSearchResult;
import com.baidu.finance.model.mine.MineData;
import com.baidu.finance.model.mine.MineNotice;
import com.baidu.finance.model.mine.MyBubbleTips;
import com.baidu.finance.model.mine.MyTab;
import com.baidu.finance.model.news.NewsListData;
import com.baidu.finance.model.safecard.AuditMaterialData;
import com.baidu.finance.model.safecard.BankList;
import com.baidu.finance.model.safecard.ResultConfirm;
import com.baidu.finance.model.safecard.SafeCardChooseCardModel;
import com.baidu.finance.model.safecard.SmsVerificationResult;
import com.baidu.finance.model.safecard.SupplementMaterialData;
import com.baidu.finance.xmodel.AlertResponseBean;
import com.baidu.finance.xmodel.DomainBean;
import com.baidu.finance.xmodel.EncryptBean;
import com.baidu.finance.xmodel.HomeDataModel;
import com.baidu.finance.xmodel.MyFundSingleModel;
import com.baidu.finance.xmodel.MyFundsModel;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import rx.Observable;

public interface BaseApiService {

    /**
     * Leading-slash paths like this one replace the base URL's path, while paths without a slash,
     * such as the message paths below, are appended to it.
     */
    @GET("/licai/notice")
    Observable<MineNotice> getNotice(@Query("platform") String platform, @Query("displayPage") String displayPage);

    /**
     * An absolute URL in the annotation overrides the base URL entirely, and every map entry
     * becomes a query parameter.
     */
    @External
    @GET("https://pay.example/api/0/get_user_balance/0")
    Call<UserBalance> getUserBalance(@QueryMap Map<String, String> map);

    @Toast(codes = 8)
    @GET("/app/licai/getmineasset/v2")
    Observable<MineData> getMineData(@Query("redDotRefreshTime") String redDotRefreshTime);

    /**
     * The Void type makes Retrofit discard the response body instead of passing it to the Gson
     * converter.
     */
    @GET("/app/licai/message/msgdrop")
    Call<Void> sendMessageRemindClose();

    // 消息详情已读
    @GET("app/licai/message/detailread")
    Call<MessageRead> sendMessageDetailRead(@Query("type") int type, @Query("msgCode") String msgCode);

    // 消息列表已读
    @GET("app/licai/message/listread")
    Call<MessageRead> sendMessageListRead(@Query("type") int type);

    // 消息中心未读消息
    @Toast(codes = {127})
    @GET("app/licai/message/front")
    Observable<MessageCenter> getMessageCenter();

    // 消息中心消息列表
    @Toast(codes = {127})
    @GET("app/licai/message/list")
    Observable<MessageList> getMessageList(@Query("type") int type, @Query("pageIndex") int pageNumber, @Query("pageSize") int pageSize, @Query("lastMessageTime") String lastMessageTime);

    /**
     * Shares the MessageRemind model with messageRemindNotLogin below, which differs only in path.
     */
    @Toast(codes = 0)
    @GET("app/licai/message/index")
    Observable<MessageRemind> messageRemind();

    @Toast(codes = 0)
    @GET("app/licai/message/index/not_login")
    Observable<MessageRemind> messageRemindNotLogin();

    @Toast(codes = 0)
    @GET("app/dns")
    Observable<Dns> getDns();

    /**
     * The Content-Type header is set by hand, yet the value goes into the query string, so the
     * POST sends an empty body.
     */
    @Toast(codes = 0)
    @Headers("Content-Type:application/x-www-form-urlencoded;charset=UTF-8")
    @POST("app/common/encrypt")
    Observable<EncryptBean> encryptData(@Query("value") String value);

    @Toast(codes = 0)
    @GET("app/licai/daily/sentence")
    Observable<DailySentence> getDailySentence();

    // 根据type字段清空图标右上角小白点
    @GET("app/licai/cleanMyTip")
    Observable<ApiModel> cleanTips(@Query("type") int type, @Query("channel") String channel);

    @GET("app/licai/getExtendInfo")
    Observable<ExtraDatas> getMineExtra();

    /**
     * All three arguments are strings, so a null value is left out of the query rather than sent.
     */
    @GET("app/licai/getMyTabInfo")
    Observable<MyTab> getMineTab(@Query("latestCouponTime") String latestCouponTime, @Query("channel") String channel, @Query("redDotRefreshTime") String redDotRefreshTime);

    /**
     * searchrecommend and search carry no slash, so both resolve beneath the base URL's path.
     */
    @GET("searchrecommend")
    Observable<InvestmentFundSearchHot> getFundSearchHot();

    @GET("search")
    Observable<InvestmentFundSearchResult> getFundSearchResult(@Query("queryContent") String queryContent, @Query("encodeType") String encodeType);

    @Toast(codes = 127)
    @GET("app/tab/steady/template")
    Observable<FinancialModel> getFinancial();

    /**
     * FormUrlEncoded turns every map entry into a form field in the request body, and Retrofit
     * throws if a key or value is null.
     */
    @FormUrlEncoded
    @POST("app/registratepush")
    Call<PushResult> registratepush(@FieldMap Map<String, String> map);

    @GET("app/licai/message/unreadinfo")
    Call<MessageRedDot> getHomeRedDot();

    @GET("/app/licai/index/moreNews")
    Observable<NewsListData> getNewsList(@Query("pageSize") int pageSize, @Query("newsUserId") String newsUserId);

    @Toast(codes = 0)
    @GET("/app/licai/index/news")
    Observable<NewsListModel> indexNews(@Query("newsUserId") String newsUserId);

    /**
     * This method and getHomeP2PData take the same arguments and return the same model, so only
     * the path decides which data comes back.
     */
    @Toast(codes = 127)
    @GET("app/licai/v4/index/index/template")
    Observable<HomeDataModel> getHomeNewData(@Query("newsUserId") String newsUserId, @Query("androidMarketId") String androidMarketId);

    @Toast(codes = 127)
    @GET("app/index/p2p/columnInfo")
    Observable<HomeDataModel> getHomeP2PData(@Query("newsUserId") String newsUserId, @Query("androidMarketId") String androidMarketId);

    @Toast(codes = 127)
    @GET("app/tab/fund_tab/template/v5")
    Observable<Fund> getFund();

    /**
     * Every map entry is added as a query parameter, and Retrofit rejects a null key or value with
     * an exception.
     */
    @GET("app/licai/fund/getFundRankList/4_1_1")
    @Toast(codes = {127})
    Observable<FundRankList> getFundRanking(@QueryMap Map<String, String> map);

    @GET("app/licai/fund/rankPageInit")
    @Toast(codes = {127})
    Observable<FundRankInit> getFundRankInit();

    // 获取配置数据
    @GET("app/config")
    Observable<DomainBean> getDomainConfig(@Query("cuid") String cuid, @Query("version") long version);

    @GET("app/update/notice")
    Call<UpdateModel> update();

    // 关闭激励广告
    @GET("/app/licai/promo/cleanDialog")
    Observable<AdResult> cleanVipResult(@Query("messageId") String messageId);

    /**
     * A bare GET with a Url parameter takes the whole endpoint from url at call time, and passId
     * and itemId are appended as query parameters; a relative url would still resolve against the
     * base URL.
     */
    @Toast(codes = 0)
    @GET
    Call<RecordInfo> getDualRecordResult(@Url String url, @Query("passId") String passId, @Query("itemId") String itemId);


    /**
     * Takes six query parameters: a null string argument is dropped from the URL, while
     * adPosition, being an int, is always sent.
     */
    @GET("/app/licai/promo/getDialog")
    Observable<AdDialogModel> requestAdDialog(@Query("cuid") String cuid, @Query("imei") String imei, @Query("mac") String mac, @Query("channel") String channel, @Query("subChannel") String subChannel, @Query("adPosition") int adPosition);


    @GET("app/licai/getMyTip")
    Observable<MyBubbleTips> getBubbleTips(@Query("channel") String channel);


    //换卡：查询更换银行卡的结果
    @GET("/app/safecard/replace/query/result")
    @Toast(codes = {0})
    Observable<ResultConfirm> getChangeCardResult(@Query("id") String id);

    //用户提交银行卡更换银行卡原因
    @GET("/app/safecard/replace/confirm/result")
    @Toast(codes = {0})
    Observable<ApiModel> sendChangeCardReason(@Query("id") String id, @Query("replaceReason") String replaceReason);


    @GET("/app/safecard/replace/query/banklist")
    @Toast(codes = {127})
    Observable<SafeCardChooseCardModel> querySafeCardChoose() ;

    //验证更换银行卡手机号
    @GET("/app/safecard/replace/check/mobile/verificationCode")
    @Toast(codes = {0})
    Observable<SmsVerificationResult> verificationCode(@Query("verificationCode") String verificationCode, @Query("mobile") String mobile) ;

    /**
     * Unlike querySafeCardChoose above, this path has no leading slash, so it resolves under the
     * base URL's path.
     */
    @GET("app/safecard/replace/query/support/banklist")
    @Toast(codes = {127})
    Observable<BankList> queryBankList() ;

    //提交资质反馈材料
    @POST("/app/safecard/replace/submit/audit/material")
    @Toast(extraCodes = {2})
    Observable<AuditMaterialData> commitAuditMaterial(@Body MultipartBody requestBody) ;

    //提交资质补充材料
    @POST("/app/safecard/replace/submit/supplementary/material")
    @Toast(extraCodes = {2})
    Observable<SupplementMaterialData> commitSupplementMaterial(@Body MultipartBody requestBody) ;

    //首页&推送广告
    @GET("adPage/launchPageAdList")
    Call<HomeAd> requestSplashAd(@Query("channel") int channel, @Query("subChannel") String subChannel);

    //点击领取现金 弹框
    @GET("/app/licai/newuser/mission/alert")
    @Toast(codes = {0})
    Observable<AlertResponseBean> queryCoupon(@Query("channel") String channel) ;

    @GET("app/licai/system/popup")
    @Toast(codes = {0})
    Observable<NoticeAd> getNoticeAd();

    /**
     * As with getFundRanking, the map entries become query parameters, and null keys or values are
     * rejected.
     */
    @GET("/app/licai/topic/list")
    @Toast(codes= {127})
    Observable<HotTopicModel> getTopicList(@QueryMap Map<String, String> map);

    /**
     * The absolute URL bypasses the base URL, params become query parameters, and the Void
     * response body is dropped.
     */
    @GET("https://log.example/content/log.gif")
    @Toast(codes = {0})
    Call<Void> uploadErrorLog(@QueryMap Map<String, String> params);

    /**
     * The RequestBody is passed through without conversion, and the Content-Type from Headers
     * replaces the body's own media type.
     */
    @Headers("Content-Type:text/html;charset=UTF-8")
    @POST("app/licai/log/saveSingleClientOptionLog")
    Observable<ApiModel> uploadRunTimeLog(@Body RequestBody body);

    // 我的基金 初始化
    @Toast(codes = {127})
    @GET("app/newfundpay/selfselectedfund/detail")
    Observable<MyFundsModel> getMyFundsDetail();

    // 添加自选
    @Toast(codes = {127})
    @POST("app/newfundpay/selfselectedfund")
    Observable<MyFundSingleModel> addMyFund(@Query("fundCode") String fundCode);

    // 删除自选
    @Toast(codes = {127})
    @POST("app/newfundpay/delete/selfselectedfund")
    Observable<MyFundSingleModel> deleteMyFund(@Query("fundCode") String fundCode);

    //开启红包、天降现金
    @GET("/app/licai/unpackGift")
    Observable<AdResult> openActivityWalletResult(@Query("giftType") int giftType);

    /**
     * The leading slash again resolves this path from the host root, not beneath the base URL's
     * path.
     */
    @GET("/app/user/get_account_info_v2")
    Call<RiskRate> getRiskRate();
}
