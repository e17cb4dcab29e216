package com.dalvolor.update;

import com.dalvolor.update.model.ClientUpdateInfo;
import com.dalvolor.update.model.RuleInfo;

import org.json.JSONObject;

/**
 * 客户端升级回调接口
 */
public interface IClientUpdaterCallback {

    /**
     * 完成回调。 不管是否需要升级，都会回调该方法
     *
     * @param info  升级所需信息
     * @param info2 规则信息
     */
    void onCompleted(ClientUpdateInfo info, RuleInfo info2);

    /**
     * 如果检测未发生异常，则会回调该方法
     *
     * @param jsonObject 完整的服务端返回的json对象
     */
    void onFetched(JSONObject jsonObject);

    /**
     * 发生异常时会回调该方法
     *
     * @param jsonObject 错误的信息
     */
    void onError(JSONObject jsonObject);

}
