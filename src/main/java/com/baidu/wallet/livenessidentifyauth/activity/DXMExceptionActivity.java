/*
 * Shows the failure page reached from the face-recognition or video-recording step and lets the
 * user retry that step or quit the liveness flow. A caller starts it through
 * startExceptionActivity with a bundle. onCreate binds the views first and then reads that bundle,
 * because initData toggles a view that initView looks up. The saved error code and message are
 * sent back with the termination callback on both exit paths. The fromProcess value chooses which
 * activity a retry returns to.
 */
package com.baidu.wallet.livenessidentifyauth.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.wallet.livenessidentifyauth.DXMLivenessRecogManager;
import com.baidu.wallet.livenessidentifyauth.R;
import com.baidu.wallet.livenessidentifyauth.util.enums.DXMLivenessServiceType;
import com.baidu.xray.agent.instrument.Instrumented;
import com.baidu.xray.agent.instrument.XrayTraceInstrument;

/**
 * 网络异常页面
 */
@Instrumented
public class DXMExceptionActivity extends DXMLivenessBaseActivity implements View.OnClickListener {

    private Button button;
    private TextView mainTip;
    private TextView subTip;
    /**
     * Set from the launch bundle in initData. It is compared with the LIVENESS_IDENTIFY service
     * code to pick the retry target. If the bundle has no such key, Bundle.getInt gives 0 rather
     * than keeping -1.
     */
    private int fromProcess = -1;
    /**
     * Error details from the launch bundle. They are passed unchanged to uniCallback when the user
     * leaves this page.
     */
    private String errMsg;
    private int errcode;

    private TextView tvExit; // 退出

    /**
     * Wraps the caller's bundle under the "values" extra, which initData reads back. The bundle is
     * expected to hold "errMsg", "errcode" and "fromProcess".
     */
    public static void startExceptionActivity(Context context, Bundle bundle) {
        Intent intent = new Intent(context, DXMExceptionActivity.class);
        intent.putExtra("values", bundle);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        XrayTraceInstrument.enterActivityLifecycleMethod(this, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dxm_activity_exception_reslut);
        // initView must run before initData, because initData may show subTip and that would fail
        // while the field is still null.
        initView();
        initData();
        reportStatisticDatas("DXMPay_IA_PageView-ServiceException", mSessionId);
        XrayTraceInstrument.exitActivityLifecycleMethod(this, "onCreate");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The back key runs super first, then exits the flow, then reports -205 with the stored
        // error. The exit button sends the callback before exitLiveness instead.
        exitLiveness();
        DXMLivenessRecogManager.getInstance().uniCallback(mAct, -205, "网络异常页面，用户主动终止流程", errcode, errMsg);
    }

    private void initData() {
        // Assumes the activity was started through startExceptionActivity, so the "values" bundle
        // is present.
        Bundle bun = getIntent().getBundleExtra("values");
        errMsg = bun.getString("errMsg");
        errcode = bun.getInt("errcode");
        fromProcess = bun.getInt("fromProcess");
        // subTip is shown only when the failure came from the face-recognition process. Otherwise
        // it keeps its layout visibility.
        if (DXMLivenessServiceType.LIVENESS_IDENTIFY.getServiceTypeCode() == fromProcess) {//刷脸处理
            subTip.setVisibility(View.VISIBLE);
        }
    }

    private void initView() {
        button = (Button) findViewById(R.id.btn_confim);
        //退出/重试
        tvExit = (TextView) findViewById(R.id.tv_exit);
        button.setOnClickListener(this);
        tvExit.setOnClickListener(this);
        tvExit.setText(R.string.dxm_dialog_exit_but_text);
        button.setText(R.string.dxm_liveness_verify_guide_click_btn_retry);
        mainTip = (TextView) findViewById(R.id.tv_exception_reslut_main);
        subTip = (TextView) findViewById(R.id.tv_exception_reslut_sub);
    }

    @Override
    public void onClick(View v) {
        XrayTraceInstrument.enterViewOnClick(this, v);
        int id = v.getId();
        if (id == R.id.btn_confim) {
            // Retry goes back to the face-recognition screen for the LIVENESS_IDENTIFY process and
            // to video recording for any other code, including 0 when fromProcess was absent. In
            // both cases this page finishes with the slide animation.
            if (DXMLivenessServiceType.LIVENESS_IDENTIFY.getServiceTypeCode() == fromProcess) {//刷脸处理
                DXMLivenessRecogActivity.startLivenessRecogActivity(mAct);
                finish();
                overridePendingTransition(R.anim.dxm_liveness_slide_from_right, R.anim.dxm_liveness_slide_from_left);
            } else {
                DXMLivenessVideoRecordActivity.startLivenessVideoRecordActivity(mAct);
                finish();
                overridePendingTransition(R.anim.dxm_liveness_slide_from_right, R.anim.dxm_liveness_slide_from_left);
            }
            // The retry event is reported after finish(), which only marks the activity for
            // finishing, so it still runs.
            reportStatisticDatas("DXMPay_IA_ClickEvent-ServiceException_ClickRetryBtn", mSessionId);
        } else if (id == R.id.tv_exit) {
            // Exit reports the click, sends -205 with the original error code and message, and
            // then tears down the flow.
            reportStatisticDatas("DXMPay_IA_ClickEvent-ServiceException_ClickExitBtn", mSessionId);
            DXMLivenessRecogManager.getInstance().uniCallback(mAct, -205, "网络异常页面，用户主动终止流程", errcode, errMsg);
            exitLiveness();
        }
        XrayTraceInstrument.exitViewOnClick();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        // Calls through to super between the tracing enter and exit hooks, like the other
        // overridden callbacks.
        XrayTraceInstrument.enterOnWindowFocusChanged(this, hasWindowFocus);
        super.onWindowFocusChanged(hasWindowFocus);
        XrayTraceInstrument.exitOnWindowFocusChanged(this);
    }
}
