package com.sylara.finance.app.component.http;

import com.sylara.finance.app.component.http.callback.Toast;
import com.sylara.finance.app.model.base.BaseModel;
import com.sylara.finance.app.model.mycard.BankCardsModel;
import com.sylara.finance.app.model.mycard.CardDetailModel;
import com.sylara.finance.app.model.mycard.PasswordTipsResultModel;
import com.sylara.finance.app.model.mycard.UnbindInfoModel;
import com.sylara.finance.app.model.p2pcard.P2PCardModel;
import com.sylara.finance.app.model.safecard.SafeCardModel;
import com.sylara.finance.app.model.safecard.SmsResult;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 我的卡包接口服务
 */
public interface BankCardApiService {
    /**
     * 获取我的全部银行卡
     */
    @GET("/app/bankcard/query_my_bank_cards_new")
    Call<BankCardsModel> getBankCards();

    /**
     * 获取我的安心卡
     */
    @GET("/app/bankcard/query_safe_cards_with_update_button")
    Call<SafeCardModel> getSafeCards();

    /**
     * 获取待解绑卡解绑所需信息
     */
    @GET("/app/bankcard/query_unbind_info")
    Call<UnbindInfoModel> queryUnbindInfo(@Query("bank_code") String bankCode, @Query("bank_card_no") String bankCardNo,
                                          @Query("sp_id") String spId);

    /**
     * 申请解绑
     */
    @POST("/_u/app/bankcard/unbind_card")
    Call<BaseModel> unbindCard(@Query("bank_code") String bankCode, @Query("bank_card_no") String bankCardNo,
                               @Query("sp_id") String spId,
                               @Query("pay_pwd") String payPwd, @Query("pay_pwd_encrypted_key") String payPwdEncryptedKey);

    /**
     * 卡包-获取更新取钱密码提示
     */
    @GET("/app/getPwdTips")
    Call<PasswordTipsResultModel> getPwdTip();

    /**
     * 获取推荐开通P2P的银行列表
     */
    @GET("/app/bankcard/p2p")
    Call<P2PCardModel> getP2PCards();

    /**
     *发送短信
     */
    @Toast(errorCodes = {0})
    @GET("/app/licai/sms/sendsms")
    Call<SmsResult> sendSms(@Query("mobile") String phoneNumber, @Query("rsaEncrypt") boolean rsaEncrypt);

    //银行卡详情
    @GET("/app/bankcard/query_card_detail_new")
    Call<CardDetailModel> getCardDetail(@Query("bank_code")String spBankCode, @Query("bank_card_no")String cardNumber,
                                        @Query("icon_bank_code") String iconBankCode);
    //重新发送查看结果
    @GET("app/safecard/replace/user/look/result")
    Call<BaseModel> sendLookState(@Query("id")String id);


}
