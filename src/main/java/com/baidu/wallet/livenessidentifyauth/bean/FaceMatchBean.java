/*
 * Uploads face images for comparison. The caller supplies the raw images through setImages.
 * generateRequestParam then adds the session and process fields from the stored request_data
 * entity and encrypts each image with a key taken from StringTable. It Base64-encodes each result
 * into a JSON array and sends the key separately after SafePay encryption. The reply is kept as a
 * raw String.
 */
package com.baidu.wallet.livenessidentifyauth.bean;

import android.content.Context;

import com.baidu.apollon.armor.SafePay;
import com.baidu.apollon.restnet.RestNameValuePair;
import com.baidu.apollon.utils.Base64Utils;
import com.baidu.wallet.core.beans.OtherBean;
import com.baidu.wallet.core.domain.DomainConfig;
import com.baidu.wallet.livenessidentifyauth.dto.DXMLivenessRecogEntity;
import com.baidu.wallet.livenessidentifyauth.util.CipherUtils;
import com.baidu.wallet.livenessidentifyauth.util.StringTable;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 上传人脸图片进行比对的Bean
 */
public class FaceMatchBean extends OtherBean<String> {

    /**
     * The list is null until setImages is called, and it is kept exactly as passed, not copied.
     */
    private List<byte[]> imageBytes;

    public void setImages(List<byte[]> imgs) {
        imageBytes = imgs;
    }

    public FaceMatchBean(Context context) {
        super(context);
    }

    @Override
    public List<RestNameValuePair> generateRequestParam() {
        DXMLivenessRecogEntity entity = (DXMLivenessRecogEntity)
                LivenessEntityStore.getInstance().getEntity("request_data");
        List<RestNameValuePair> pairs = new ArrayList<>();

        // When no entity is stored, session_id and process_name are left out instead of failing;
        // session_id also requires the home config response to be present.
        if (entity != null) {
            if (entity.homeConfigResponse != null) {
                pairs.add(new RestNameValuePair("session_id", entity.homeConfigResponse.session_id));
            }
            pairs.add(new RestNameValuePair("process_name", entity.method));
        }
        String tempAESKey = StringTable.getString(516);
        // With a null or empty image list, neither images nor images_key is added, so the request
        // carries only the session fields.
        if (imageBytes != null && imageBytes.size() > 0) {

            // 加密图片
            JSONArray array = new JSONArray();
            for (int i = 0; i < imageBytes.size(); i++) {
                array.put(encryptImage(imageBytes.get(i), tempAESKey));
            }
            pairs.add(new RestNameValuePair("images", array.toString()));

            // 传参
            String images_key = SafePay.getInstance().encryptProxy(tempAESKey);
            // One key covers every image in the array, so it is encrypted and sent only once.
            pairs.add(new RestNameValuePair("images_key", images_key));

        }



        return pairs;
    }

    /**
     * 图片加密
     * 用key加密图片后Base64编码，key另经SafePay加密后随请求传给服务端
     */
    private String encryptImage(byte[] imageByte, String key) {

        String base64Image = "";
        try {
            byte[] encryptBuff = CipherUtils.encrypt(imageByte, key.getBytes("UTF-8"));
            base64Image = Base64Utils.encodeToString(encryptBuff);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }


        return base64Image;
    }


    @Override
    public String getUrl() {
        return DomainConfig.getInstance().getAppPayHost() + "/idverify/face/na/match";
    }

    @Override
    public void execBean() {
        execBean(String.class);
    }

    @Override
    public int getBeanId() {
        return DXMFaceSDKBeansFactory.CHECK_FACE_MATCH;
    }

    @Override
    public boolean needNonce() {
        return true;
    }
}
