/*
 * Prepares the request for a scan-code pay-type lookup. Callers store pay type, card number,
 * current pay code and an id with setBeanParams, then execBean sends the parameters from
 * generateRequestParam to the create_code path on the wallet HTTPS host and parses the reply as
 * GetPayTypeInfoResponse. When an account id is stored, a saved mobile password is processed with
 * a fresh seed and sent too.
 */
package com.baidu.wallet.scancode.beans;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.apollon.armor.SafePay;
import com.baidu.apollon.restnet.RestNameValuePair;
import com.baidu.wallet.base.controllers.PasswordController;
import com.baidu.wallet.core.DebugConfig;
import com.baidu.wallet.core.NoProguard;
import com.baidu.wallet.core.beans.BaseBean;
import com.baidu.wallet.paysdk.storage.AccountStorage;
import com.baidu.wallet.scancode.datamodel.GetPayTypeInfoResponse;

import java.util.ArrayList;
import java.util.List;

public class GetPayTypeInfoBean extends BaseBean<GetPayTypeInfoResponse> implements NoProguard {
    private int beanId;
    private String cardNo;
    private String oldPayCode;
    private String payType;

    public GetPayTypeInfoBean(Context context) {
        // Only the application context is kept, so the bean never holds the Context it was given.
        super(context.getApplicationContext());
    }

    /**
     * Call this before execBean, otherwise the three request fields are still null when the
     * request is built.
     */
    public void setBeanParams(String payType, String cardNo, String oldPayCode, int beanId) {
        this.payType = payType;
        this.cardNo = cardNo;
        this.oldPayCode = oldPayCode;
        this.beanId = beanId;
    }

    /**
     * beanId is only stored and returned here; it is never put into the request.
     */
    public int getBeanId() {
        return this.beanId;
    }

    public List<RestNameValuePair> generateRequestParam() {
        List<RestNameValuePair> arrayList = new ArrayList();
        if (!TextUtils.isEmpty(AccountStorage.getAccountId(this.mContext))) {
            String mobilePwd = PasswordController.getPassWordInstance().getMobilePassword(AccountStorage.getAccountId(this.mContext));
            // An empty saved password is cleared instead of being sent.
            if (TextUtils.isEmpty(mobilePwd)) {
                PasswordController.getPassWordInstance().removeMobilePassWord();
            } else {
                String seed = PasswordController.getSeed();
                // handlePwd must get the plain seed, so the seed is encrypted only after this
                // call.
                mobilePwd = PasswordController.handlePwd(mobilePwd, seed);
                seed = SafePay.getInstance().encryptProxy(seed);
                arrayList.add(new RestNameValuePair("mobile_pwd", mobilePwd));
                arrayList.add(new RestNameValuePair("seed", seed));
            }
        }
        arrayList.add(new RestNameValuePair("pay_type", this.payType));
        arrayList.add(new RestNameValuePair("card_no", this.cardNo));
        arrayList.add(new RestNameValuePair("current_pay_code", this.oldPayCode));
        return arrayList;
    }

    public String getUrl() {
        return DebugConfig.getInstance(this.mContext).getWalletHttpsHost() + "/o2o/0/b2c/0/create_code/0";
    }

    public void execBean() {
        super.execBean(GetPayTypeInfoResponse.class);
    }

    public int getHttpMethod() {
        return 0;
    }
}
