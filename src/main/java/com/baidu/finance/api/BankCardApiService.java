/*
 * Declares the bank card HTTP endpoints as a Retrofit interface, which ApiFactory turns into a
 * cached proxy whose methods return Call objects that run only when the caller executes or
 * enqueues them.
 */
package com.baidu.finance.api;

import com.baidu.finance.model.mycard.BankCardsModel;
import com.baidu.finance.model.mycard.CardBizTypeModel;
import com.baidu.finance.model.mycard.CardDetailModel;
import com.baidu.finance.model.mycard.IsUnbindInfoModel;
import com.baidu.finance.model.mycard.PasswordTipsResultModel;
import com.baidu.finance.model.mycard.UnbindCardResultModel;
import com.baidu.finance.model.p2pcard.P2PCardModel;
import com.baidu.finance.model.safecard.SafeCardModel;
import com.baidu.finance.model.safecard.SmsResult;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface BankCardApiService {

    /**
     * Paths beginning with a slash resolve against the host root of the base URL, dropping any
     * path the base URL has.
     */
    @GET("/app/bankcard/query_my_bank_cards_new")
    Call<BankCardsModel> getBankCards();

    @GET("/app/bankcard/query_safe_cards_with_update_button")
    Call<SafeCardModel> getSafeCards();

    @GET("/app/bankcard/p2p")
    Call<P2PCardModel> getP2PCards();

    @GET("/app/bankcard/query_card_detail_new")
    Call<CardDetailModel> getCardDetail(@Query("bank_code") String bankCode, @Query("bank_card_no") String bankCardNo);

    @Toast(codes = 0)
    @GET("/app/licai/sms/sendsms")
    Call<SmsResult> sendSms(@Query("mobile") String mobile, @Query("rsaEncrypt") boolean rsaEncrypt);

    /**
     * Although this is a POST, every argument travels as a query parameter, so no request body is
     * sent; Retrofit leaves null arguments out of the URL.
     */
    @POST("/_u/app/bankcard/unbind_card")
    Call<UnbindCardResultModel> unindCard(@Query("bank_code") String bankCode, @Query("bank_card_no") String bankCardNo, @Query("sp_id") String spId, @Query("pay_pwd") String payPwd, @Query("pay_pwd_encrypted_key") String payPwdEncryptedKey);

    @GET("/app/bankcard/query_unbind_info")
    Call<IsUnbindInfoModel> getIsUnbind(@Query("bank_code") String bankCode, @Query("bank_card_no") String bankCardNo , @Query("sp_id") String spId);

    //判断支持的业务类型
    @GET("/app/misc/query_biz_type")
    Call<CardBizTypeModel> getCardBizType(@Query("bank_card_no") String bankCardNo);

    @GET("/app/getPwdTips")
    Call<PasswordTipsResultModel> getPwdTip();

    /**
     * Unlike the other paths here, this one has no leading slash, so Retrofit appends it to the
     * base URL's own path.
     */
    @GET("app/safecard/replace/user/look/result")
    Call<ApiModel> sendLookState(@Query("id") String id);

}
