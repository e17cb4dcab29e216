/*
 * Builds the upload request for the recorded liveness video on top of DXMUploadBean. It sends the
 * session id from the stored request_data entity and a fixed client type, and it asks for the
 * client signature to be checked.
 */
package com.baidu.wallet.livenessidentifyauth.bean;

import android.content.Context;

import com.baidu.apollon.restnet.RestNameValuePair;
import com.baidu.wallet.core.domain.DomainConfig;
import com.baidu.wallet.livenessidentifyauth.dto.DXMLivenessRecogEntity;
import com.baidu.wallet.livenessidentifyauth.restnet.bean.DXMUploadBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 上传活体录制视频
 */
public class LivingVideoUploadBean extends DXMUploadBean {

    private DXMLivenessRecogEntity entity;

    public LivingVideoUploadBean(Context context) {
        super(context, 1);
    }

    @Override
    public List<RestNameValuePair> generateRequestParam() {
        ArrayList<RestNameValuePair> pairs = new ArrayList<RestNameValuePair>();
        entity = (DXMLivenessRecogEntity) LivenessEntityStore.getInstance().getEntity("request_data");
        // session_id is added only when the entity exists and the first file holds data.
        // homeConfigResponse is then dereferenced without a check, so it must already be set at
        // this point.
        if (entity != null && files != null && files.get(0) != null && files.get(0).data != null) {
            pairs.add(new RestNameValuePair("session_id", entity.homeConfigResponse.session_id));
        }

        //客户端类型
        pairs.add(new RestNameValuePair("client", "android"));
        return pairs;
    }

    @Override
    public String getUrl() {
        return DomainConfig.getInstance().getAppPayHost() + "/idverify/face/na/livingvideo/upload";
    }

    @Override
    public void execBean() {
        execBean(String.class);
    }

    @Override
    public int getBeanId() {
        return DXMFaceSDKBeansFactory.CHECK_FACE_LIVINGVIDEO_UPLOAD;
    }

    @Override
    public boolean needCheckClientSign() {
        return true;
    }

}
