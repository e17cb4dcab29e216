/*
 * Shows a loading dialog while it requests the face home config, then opens the next page of a
 * liveness flow. onCreate reads the flow type from the intent and runs the bean, with this
 * activity as the callback. handleResponse stores the config on the shared mDXMLivenessRecogEntity
 * and starts the video record, guide or recognition page. handleFailure opens the exception page
 * or ends the flow through DXMLivenessRecogManager.
 */
package com.baidu.wallet.livenessidentifyauth.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.baidu.wallet.core.utils.WalletGlobalUtils;
import com.baidu.wallet.livenessidentifyauth.DXMLivenessRecogManager;
import com.baidu.wallet.livenessidentifyauth.bean.DXMFaceSDKBeansFactory;
import com.baidu.wallet.livenessidentifyauth.bean.DXMHomeConfigBean;
import com.baidu.wallet.livenessidentifyauth.datamodel.DXMHomeConfigResponse;
import com.baidu.wallet.livenessidentifyauth.util.enums.DXMLivenessServiceType;

/**
 * 加载页面：按当前流程请求首页配置，再进入刷脸或录制视频
 */
public class DXMLivenessLoadingActivity extends DXMLivenessBaseActivity {

    /**
     * The flows this page loads. Any other value loads liveness identification.
     */
    public static final int LOADING_LIVENESS_IDENTIFY = 1793;
    public static final int LOADING_VIDEO_RECORD = 1794;

    /**
     * Compared only with LOADING_VIDEO_RECORD, so any other value takes the identification path.
     */
    private int mLoadingType;

    public static void startDXMLoadingActivity(Context context, int loadingType) {
        Intent intent = new Intent(context, DXMLivenessLoadingActivity.class);
        intent.putExtra("loadingType", loadingType);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra falls back to the identification flow.
        mLoadingType = getIntent().getIntExtra("loadingType", LOADING_LIVENESS_IDENTIFY);
        WalletGlobalUtils.showLoadingDialog(mAct);
        DXMHomeConfigBean bean = (DXMHomeConfigBean) DXMFaceSDKBeansFactory.getInstance()
                .getBean(this, DXMFaceSDKBeansFactory.CHECK_FACE_HOME_CONFIG, "face_home_config");
        // The callback is set before execBean, so handleResponse or handleFailure reaches this
        // activity.
        bean.setResponseCallback(this);
        bean.execBean();
    }

    @Override
    public void handleResponse(int beanId, Object response, String msg) {
        WalletGlobalUtils.DismissLoadingDialog();
        // Stored on the shared entity so that the pages started next can read the config.
        mDXMLivenessRecogEntity.homeConfigResponse = (DXMHomeConfigResponse) response;
        if (mLoadingType == LOADING_VIDEO_RECORD) {
            DXMLivenessVideoRecordActivity.startLivenessVideoRecordActivity(mAct);
        } else if (mDXMLivenessRecogEntity.showGuidePage) {
            DXMGuideActivity.startGuideActivity(mAct);
        } else {
            DXMLivenessRecogActivity.startLivenessRecogActivity(mAct);
        }
        finish();
        // Called after finish, so this page closes without an animation.
        overridePendingTransition(0, 0);
    }

    /**
     * Network failures open the exception page of the flow; any other failure ends the flow with
     * -402, carrying the original code and message.
     */
    @Override
    public void handleFailure(int beanId, int errCode, String msg) {
        WalletGlobalUtils.DismissLoadingDialog();
        if (errCode == -4 || errCode == -15 || errCode == -2 || errCode == -3 || errCode == -8) {
            Bundle extrasBundle = new Bundle();
            extrasBundle.putInt("errcode", errCode);
            extrasBundle.putString("errMsg", msg);
            // Tells the exception page which flow failed: video record for the video record flow,
            // identification for every other type.
            extrasBundle.putInt("fromProcess", mLoadingType == LOADING_VIDEO_RECORD
                    ? DXMLivenessServiceType.LIVENESS_VIDEO_RECORD.getServiceTypeCode()
                    : DXMLivenessServiceType.LIVENESS_IDENTIFY.getServiceTypeCode());
            DXMExceptionActivity.startExceptionActivity(mAct, extrasBundle);
            finish();
            // Returns here so that exitLiveness below does not run after the exception page has
            // been opened.
            return;
        }
        DXMLivenessRecogManager.getInstance().uniCallback(mAct, -402, "服务端异常", errCode, msg);
        // Runs after the failure callback has been delivered.
        exitLiveness();
    }
}
