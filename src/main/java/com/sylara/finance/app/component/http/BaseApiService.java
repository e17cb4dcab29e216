/*
 * Declares the app's REST endpoints as a Retrofit interface, covering home and fund tabs,
 * messages, push registration, reminders, coupons, card replacement, account info and contacts.
 * Retrofit builds the implementation from the annotations, so each method's path, parameters and
 * return type are the whole contract. Methods returning rx Observable send nothing until
 * subscribed, and each new subscription sends the request again. Methods returning Call run only
 * on execute() or enqueue(), and one Call instance runs once, so retries need clone(). The
 * interface holds no state, and no call order is required between its methods.
 */
package com.sylara.finance.app.component.http;

import com.baidu.finance.model.CommonResponseModel;
import com.baidu.finance.model.ContactQuery;
import com.baidu.finance.model.personal.AddDeliveryAddress;
import com.baidu.finance.model.AccountInfoQuery;
import com.sylara.finance.app.component.http.callback.File;
import com.sylara.finance.app.component.http.callback.Toast;
import com.sylara.finance.app.model.AlertResponseBean;
import com.sylara.finance.app.model.CouponModel;
import com.sylara.finance.app.model.DailySentence;
import com.sylara.finance.app.model.Dns;
import com.sylara.finance.app.model.DomainBean;
import com.sylara.finance.app.model.DomainMap;
import com.sylara.finance.app.model.DynamicDatas;
import com.sylara.finance.app.model.EncryptBean;
import com.sylara.finance.app.model.ExtraDatas;
import com.sylara.finance.app.model.FavorableComment;
import com.sylara.finance.app.model.HomeDataModel;
import com.sylara.finance.app.model.HomeSkinAd;
import com.sylara.finance.app.model.HotTopicModel;
import com.sylara.finance.app.model.MessageCenter;
import com.sylara.finance.app.model.MessageList;
import com.sylara.finance.app.model.MessageRead;
import com.sylara.finance.app.model.MessageRedDot;
import com.sylara.finance.app.model.MessageRemind;
import com.sylara.finance.app.model.MyFundSingleModel;
import com.sylara.finance.app.model.MyFundsModel;
import com.sylara.finance.app.model.PopupModel;
import com.sylara.finance.app.model.PrivacyModel;
import com.sylara.finance.app.model.PushResult;
import com.sylara.finance.app.model.RecordConfig;
import com.sylara.finance.app.model.RecordInfo;
import com.sylara.finance.app.model.RiskRate;
import com.sylara.finance.app.model.RushPeopleNumber;
import com.sylara.finance.app.model.SuspendAd;
import com.sylara.finance.app.model.UpdateModel;
import com.sylara.finance.app.model.UserBalance;
import com.sylara.finance.app.model.UserCouponBean;
import com.sylara.finance.app.model.ad.HomeAd;
import com.sylara.finance.app.model.ad.NoticeAd;
import com.sylara.finance.app.model.base.BaseModel;
import com.sylara.finance.app.model.financial.FinancialModel;
import com.sylara.finance.app.model.fund.Fund;
import com.sylara.finance.app.model.fund.FundRankInit;
import com.sylara.finance.app.model.fund.FundRankList;
import com.sylara.finance.app.model.home.NewsListModel;
import com.sylara.finance.app.model.investment.InvestmentFundSearchHot;
import com.sylara.finance.app.model.investment.InvestmentFundSearchResult;
import com.sylara.finance.app.model.mine.BubbleTips;
import com.sylara.finance.app.model.mine.MineData;
import com.sylara.finance.app.model.mine.MineNotice;
import com.sylara.finance.app.model.mine.MyTab;
import com.sylara.finance.app.model.news.NewsListData;
import com.sylara.finance.app.model.safecard.AuditMaterialData;
import com.sylara.finance.app.model.safecard.BankList;
import com.sylara.finance.app.model.safecard.ResultConfirm;
import com.sylara.finance.app.model.safecard.SafeCardChooseCardModel;
import com.sylara.finance.app.model.safecard.SmsVerificationResult;
import com.sylara.finance.app.model.safecard.SupplementMaterialData;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;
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
     * Both query values are Strings, so passing null drops that parameter from the URL instead of
     * sending an empty value; getHomeP2PData below has the same signature and rule but a different
     * path.
     */
    @Toast(errorCodes = {127})
    @GET("app/licai/v4/index/index/template")
    Observable<HomeDataModel> getHomeNewData(@Query("newsUserId") String newsUserId, @Query("androidMarketId") String id);

    @Toast(errorCodes = {127})
    @GET("app/index/p2p/columnInfo")
    Observable<HomeDataModel> getHomeP2PData(@Query("newsUserId") String newsUserId, @Query("androidMarketId") String id);

    @Toast(errorCodes = {127})
    @GET("app/tab/steady/template")
    Observable<FinancialModel> getFinancial();

    @Toast(errorCodes = {127})
    @GET("app/tab/fund_tab/template/v6")
    Observable<Fund> getFund();
    @Toast(errorCodes = {8})
    @GET("/app/licai/getmineasset/v2")
    Observable<MineData> getMineData(@Query("redDotRefreshTime") String redDotRefreshTime);

    //获理财返回拓展信息
    @GET("app/licai/getExtendInfo")
    Observable<ExtraDatas> getMineExtra();

    /**
     * Any of the three String arguments may be null, and that parameter is then left out of the
     * request.
     */
    @GET("app/licai/getMyTabInfo")
    Observable<MyTab> getMineTab(@Query("latestCouponTime") String latestCouponTime, @Query("channel") String channel,
                                 @Query("redDotRefreshTime") String redDotRefreshTime);

    @Toast(errorCodes = 0)
    @GET("/app/licai/index/news")
    Observable<NewsListModel> indexNews(@Query("newsUserId") String newsUserId);

    @Toast(errorCodes = 0)
    @GET("/app/licai/template/popup")
    Observable<PopupModel> getPopup();

    @Toast(errorCodes = 0)
    @GET("app/licai/system/popup")
    Observable<NoticeAd> getNoticeAd();

    // 用户公告
    @GET("/licai/notice")
    Observable<MineNotice> getNotice(@Query("platform") String platform, @Query("displayPage") String displayPage);

    @GET("/app/agreement/pop")
    Observable<PrivacyModel> getPrivacyDialog();

    /**
     * Unlike most neighbours this returns a Call, so the caller must execute or enqueue it itself
     * and clone it before a second attempt.
     */
    @GET("app/update/notice")
    Call<UpdateModel> update();

    /**
     * @param type             对应消息的类型
     * @param pageIndex        页码
     * @param pageSize         每页条数
     * @param lastMessageTime  lastMessageTime
     */
    @Toast(errorCodes = {127})
    @GET("app/licai/message/list")
    Observable<MessageList> getMessageList(@Query("type") int type,
                                           @Query("pageIndex") int pageIndex,
                                           @Query("pageSize") int pageSize,
                                           @Query("lastMessageTime") String lastMessageTime);

    /**
     * @return 消息中心首页
     */
    @Toast(errorCodes = {127})
    @GET("app/licai/message/front")
    Observable<MessageCenter> getMessageCenter();

    /**
     * @return 已登录用户未读消息信息（红头）
     */
    @GET("app/licai/message/unreadinfo")
    Call<MessageRedDot> getHomeRedDot();

    /**
     * The int type is primitive, so it is always sent, with 0 as a real value rather than an
     * omitted one.
     */
    @GET("app/licai/message/listread")
    Call<MessageRead> sendMessageListRead(@Query("type") int type);

    @GET("app/licai/message/detailread")
    Call<MessageRead> sendMessageDetailRead(@Query("type") int type,
                                            @Query("msgCode") String msgCode);

    @Toast(errorCodes = {0})
    @GET("app/licai/message/index/not_login")
    Observable<MessageRemind> messageRemindNotLogin();

    @Toast(errorCodes = {0})
    @GET("app/licai/message/index")
    Observable<MessageRemind> messageRemind();

    /**
     * Call<Void> makes Retrofit discard the response body, so only the status and headers reach
     * the caller.
     */
    @GET("/app/licai/message/msgdrop")
    Call<Void> sendMessageRemindClose();

    /**
     * Each map entry becomes a form field in the request body; Retrofit throws
     * IllegalArgumentException for a null map, a null key or a null value, so callers must filter
     * nulls first.
     */
    @FormUrlEncoded
    @POST("app/closepush")
    Call<PushResult> closepush(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("app/registratepush")
    Call<PushResult> registratepush(@FieldMap Map<String, String> params);

    @Toast(errorCodes = {0})
    @GET("app/dns")
    Observable<Dns> getDns();

    /**
     * Although this is a POST, the long time travels in the URL query as a decimal number and the
     * body is empty; the modify call below needs both the old and the new time.
     */
    @Toast(errorCodes = {0})
    @POST("app/licai/rush_remind/add")
    Observable<BaseModel> addRushRemind(@Query("rushTime") long rushTime);

    @Toast(errorCodes = {0})
    @POST("app/licai/rush_remind/del")
    Observable<BaseModel> deleteRushRemind(@Query("oldRushTime") long oldRushTime);

    @Toast(errorCodes = {0})
    @POST("app/licai/rush_remind/mod")
    Observable<BaseModel> modifyRushRemind(@Query("oldRushTime") long oldRushTime, @Query("rushTime") long rushTime);

    /**
     * version is a primitive long, so it is always present in the query, while a null cuid is
     * omitted.
     */
    @GET("app/config")
    Observable<DomainBean> getDomainConfig(@Query("cuid") String cuid, @Query("version") long version);

    @GET("app/licai/getDynamicInfo")
    Observable<DynamicDatas> getDynamicDatas();

    @Toast(errorCodes = {127})
    @POST("app/newfundpay/selfselectedfund")
    Observable<MyFundSingleModel> addMyFund(@Query("fundCode") String data);

    @Toast(errorCodes = {127})
    @POST("app/newfundpay/delete/selfselectedfund")
    Observable<MyFundSingleModel> deleteMyFund(@Query("fundCode") String fundCode);

    @Toast(errorCodes = {127})
    @GET("app/newfundpay/selfselectedfund/detail")
    Observable<MyFundsModel> getMyFundsDetail();

    @Toast(errorCodes = {127})
    @GET("app/licai/fund/rankPageInit")
    Observable<FundRankInit> getFundRankInit();

    /**
     * Each QueryMap entry is appended as a query parameter after the fixed path; as with FieldMap,
     * null keys or values make Retrofit throw.
     */
    @Toast(errorCodes = {127})
    @GET("app/licai/fund/getFundRankList/4_1_1")
    Observable<FundRankList> getFundRanking(@QueryMap Map<String, String> options);

    @Toast(errorCodes = {127})
    @GET("/app/licai/topic/list")
    Observable<HotTopicModel> getTopicList(@QueryMap Map<String, String> options);

    /**
     * These two paths have no leading slash and no app/ prefix, so they resolve directly under the
     * base URL's path.
     */
    @GET("searchrecommend")
    Observable<InvestmentFundSearchHot> getFundSearchHot();

    @GET("search")
    Observable<InvestmentFundSearchResult> getFundSearchResult(@Query("queryContent") String queryContent,
                                                               @Query("encodeType") String encodeType);

    @GET("/app/licai/index/moreNews")
    Observable<NewsListData> getNewsList(@Query("pageSize") int pageSize, @Query("newsUserId") String newsUserId);

    /**
     * A full URL here overrides the base URL entirely. Response<ResponseBody> hands back the
     * status, headers and the raw, unconverted body, which the caller must read or close to free
     * the connection.
     */
    @GET("https://appupdate.finance.example/app/venus")
    @Toast(errorCodes = {0})
    Observable<Response<ResponseBody>> getPowerTemplateList(@Query("fc") String fc);

    @Toast(errorCodes = 0)
    @GET("app/licai/rush/people/number")
    Observable<RushPeopleNumber> getRushPeopleNumber();

    @GET("app/licai/getHomeSkinAd")
    Observable<HomeSkinAd> getHomeSkinAd();

    @Toast(errorCodes = 0)
    @GET("/app/licai/getSuspendAd")
    Observable<SuspendAd> getSuspendAd(@Query("position") int position);

    @Toast(errorCodes = {0})
    @GET
    Call<UserBalance> getUserBalance(@Url String url);

    /**
     * The passId and itemId query parameters are appended to whatever URL is passed, after any
     * query it already carries.
     */
    @Toast(errorCodes = {0})
    @GET
    Call<RecordInfo> getDualRecordResult(@Url String url, @Query("passId") String duid, @Query("itemId") String itemId);

    /**
     * The fixed Content-Type header replaces the type of the RequestBody passed in, so the log is
     * sent as text/html whatever type the caller built it with.
     */
    @Headers("Content-Type:text/html;charset=UTF-8")
    @POST("app/licai/log/saveSingleClientOptionLog")
    Observable<BaseModel> uploadRunTimeLog(@Body RequestBody log);

    @Toast(errorCodes = 0)
    @GET
    Call<RecordConfig> getRecordConfig(@Url String url);

    @Toast(errorCodes = {0})
    @GET("/app/licai/promo/getCouponDialog")
    Observable<CouponModel> getCouponDialog();

    @POST("/app/agreement/pop/sign")
    Observable<BaseModel> privacyCouponCallback();

    @Toast(errorCodes = 0)
    @GET("/app/licai/getFavorableComment")
    Observable<FavorableComment> getFavorableComment();

    @GET("/app/licai/promo/couponCallback")
    Observable<BaseModel> couponCallback(@Query("messageId") String sendId, @Query("alertType") String alertType);

    @GET("/app/user/get_account_info_v2")
    Call<RiskRate> getRiskRate();

    // 账户信息（手机、电话、邮箱、地区与地址）
    @GET("app/licai/account/contact_info")
    Call<AccountInfoQuery> getAccountInfo();

    @FormUrlEncoded
    @POST("app/licai/account/update_contact_info")
    Call<CommonResponseModel> updateAccountInfo(@FieldMap Map<String, String> params);

    @Toast(errorCodes = 0)
    @GET("/app/licai/receiveCoupon")
    Observable<BaseModel> receiveCoupon(@Query("promoId") String promoId, @Query("channel") int channel);

    @GET("app/licai/cleanMyTipV2")
    Observable<BaseModel> cleanTips(@Query("type") int type, @Query("channel") String channel);

    @Toast(errorCodes = {0})
    @GET("app/licai/daily/sentence")
    Observable<DailySentence> getDailySentence();

    /**
     * The value goes in the URL query string, not in a form body, so the body stays empty despite
     * the form-encoded Content-Type header.
     */
    @Toast(errorCodes = {0})
    @Headers("Content-Type:application/x-www-form-urlencoded;charset=UTF-8")
    @POST("app/common/encrypt")
    Observable<EncryptBean> encryptData(@Query("value") String data);

    @GET("app/licai/getMyTipV2")
    Observable<BubbleTips> getMyTip(@Query("channel") String channel);
    @Toast(errorCodes = 0)
    @GET("app/licai/index/appDrawCoupon")
    Observable<UserCouponBean> appDrawCoupon(@Query("reqParam")String coupon176);

    @Toast(errorCodes = 0)
    @GET("/app/licai/newuser/mission/alert")
    Observable<AlertResponseBean> queryCoupon(@Query("channel") String channel);

    /**
     * channel is a primitive int and always sent; a null subChannel is omitted.
     */
    @GET("adPage/launchPageAdList")
    Call<HomeAd> requestSplashAd(@Query("channel") int channel, @Query("subChannel") String subChannel);

    @Toast(errorCodes = 127)
    @GET("app/safecard/replace/query/support/banklist")
    Observable<BankList> queryBankList();

    @Toast(errorCodes = 0)
    @GET("/app/safecard/replace/check/mobile/verificationCode")
    Observable<SmsVerificationResult> verificationCode(@Query("verificationCode") String verificationCode, @Query("mobile") String mobile);

    /**
     * Both the target URL and the form fields come from the caller, and the map is form-encoded
     * into the POST body under the FieldMap null rules.
     */
    @Toast(errorCodes = 0)
    @FormUrlEncoded
    @POST
    Call<BaseModel> bdTrustUploadLog(@Url String url, @FieldMap Map<String, String> params);

    @File
    @Toast(errorCodes = 0)
    @GET
    Observable<Response<ResponseBody>> downloadFile(@Url String url, @Query("fc") String fc);

    /**
     * The parameters travel in the query string of a GET, and the Void result discards any
     * response body.
     */
    @Toast(errorCodes = 0)
    @GET
    Call<Void> uploadErrorLog(@Url String url, @QueryMap Map<String, String> params);

    @Toast(errorCodes = 0)
    @GET
    Observable<DomainMap> getDomainMap(@Url String url);

    /**
     * A null id is omitted from the query, and the request is then sent without it.
     */
    @GET("/app/safecard/replace/query/result")
    @Toast(errorCodes = 0)
    Observable<ResultConfirm> getChangeCardResult(@Query("id") String id);

    @GET("/app/safecard/replace/query/banklist")
    @Toast(errorCodes = 127)
    Observable<SafeCardChooseCardModel> querySafeCardChoose();

    @GET("/app/safecard/replace/confirm/result")
    @Toast(errorCodes = 0)
    Observable<BaseModel> sendChangeCardReason(@Query("id") String id, @Query("replaceReason") String replaceReason);

    @POST("/app/safecard/replace/submit/supplementary/material")
    @Toast(silentCodes = {2})
    Observable<SupplementMaterialData> commitSupplementMaterial(@Body MultipartBody body);

    @POST("/app/safecard/replace/submit/audit/material")
    @Toast(silentCodes = {2})
    Observable<AuditMaterialData> commitAuditMaterial(@Body MultipartBody body);

    // 联系人与收货地址（与旧版请求层同一路径）
    @GET("app/licai/contact/query")
    Call<ContactQuery> getContactQuery();

    /**
     * These contact and address form posts all share the FieldMap rule that null map entries make
     * Retrofit throw before any request is sent.
     */
    @FormUrlEncoded
    @POST("app/licai/contact/set_contact")
    Call<CommonResponseModel> setContact(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("app/licai/contact/add_address")
    Call<AddDeliveryAddress> addAdress(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("app/licai/contact/update_address")
    Call<CommonResponseModel> updateAdress(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("app/licai/contact/delete_address")
    Call<CommonResponseModel> deleteDeliveryAddress(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("app/licai/contact/set_default_address")
    Call<CommonResponseModel> setDefaultDeliveryAddress(@FieldMap Map<String, String> params);
}
