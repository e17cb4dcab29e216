/*
 * Builds the request for the face recognition home configuration. Its parameters come from the
 * entity stored under request_data, sensitive values are encrypted with SafePay, and the reply is
 * parsed into DXMHomeConfigResponse.
 */
package com.baidu.wallet.livenessidentifyauth.bean;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.apollon.armor.SafePay;
import com.baidu.apollon.restnet.RestNameValuePair;
import com.baidu.wallet.core.NoProguard;
import com.baidu.wallet.core.beans.BaseBean;
import com.baidu.wallet.core.domain.DomainConfig;
import com.baidu.wallet.livenessidentifyauth.datamodel.DXMHomeConfigResponse;
import com.baidu.wallet.livenessidentifyauth.dto.DXMLivenessRecogEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 人脸识别首页配置的请求Bean
 */
public class DXMHomeConfigBean extends BaseBean<DXMHomeConfigResponse> implements NoProguard {
    private String method;
    private String sp_params;


    public DXMHomeConfigBean(Context context) {
        super(context);
    }

    @Override
    public List<RestNameValuePair> generateRequestParam() {
        // Precondition: an entity must already be stored under request_data. It is dereferenced
        // below without a null check, so an absent entry throws NullPointerException.
        DXMLivenessRecogEntity dxmLivenessRecogEntity = (DXMLivenessRecogEntity) LivenessEntityStore.getInstance()
                .getEntity("request_data");
        List<RestNameValuePair> pairs = new ArrayList<>();

        pairs.add(new RestNameValuePair("method", dxmLivenessRecogEntity.method));
        pairs.add(new RestNameValuePair("usertoken", dxmLivenessRecogEntity.authToken));
        String sp_params = SafePay.getInstance().encryptProxy(dxmLivenessRecogEntity.spParams);
        pairs.add(new RestNameValuePair("sp_params", sp_params));

        String idCardNum = dxmLivenessRecogEntity.idCardNum;
        String realName = dxmLivenessRecogEntity.realName;
        String phoneNum = dxmLivenessRecogEntity.phoneNum;
        // Identity fields are sent only when both the ID number and the real name are non-empty.
        // The phone number plays no part in this check, so it is encrypted and sent along even
        // when it is empty.
        if (!TextUtils.isEmpty(idCardNum) && !TextUtils.isEmpty(realName)) {
            String idCardString = SafePay.getInstance().encryptProxy(idCardNum);
            String realNameString = SafePay.getInstance().encryptProxy(realName);
            String phoneNumString = SafePay.getInstance().encryptProxy(phoneNum);
            pairs.add(new RestNameValuePair("true_name", realNameString));
            pairs.add(new RestNameValuePair("certificate_code", idCardString));
            pairs.add(new RestNameValuePair("phoneNum", phoneNumString));
        }

        return pairs;
    }

    @Override
    public String getUrl() {
        // The endpoint path is appended to the app pay host from DomainConfig, so the host follows
        // the domain configuration.
        return DomainConfig.getInstance().getAppPayHost() + "/idverify/face/na/home";
    }

    @Override
    public void execBean() {
        // Passing the response class lets the base bean parse the reply into
        // DXMHomeConfigResponse.
        execBean(DXMHomeConfigResponse.class);
    }

    @Override
    public int getBeanId() {
        return DXMFaceSDKBeansFactory.CHECK_FACE_HOME_CONFIG;
    }

    @Override
    public boolean needNonce() {
        return true;
    }

}
