/*
 * Shows one of three screens, chosen by the static page type that startGuideOrResultActivity
 * stores before it launches the activity: a guide before normal video recording, a result page
 * after risk liveness, or a result page after video upload. onCreate sets up the title bar, binds
 * the views, and then initData fills in the texts for the chosen type. On the two result pages the
 * confirm button starts disabled, and a one-second countdown on a Handler re-enables it. Taps on
 * the button, the exit text or the close icon, and the back key, each report a statistics event.
 * Each then either sends the shared recognition entity on to the loading activity, or reports
 * success or failure to the manager's callback and ends the flow through exitLiveness.
 */
package com.baidu.wallet.livenessidentifyauth.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.wallet.base.widget.BdActionBar;
import com.baidu.wallet.livenessidentifyauth.DXMLivenessRecogManager;
import com.baidu.wallet.livenessidentifyauth.R;
import com.baidu.wallet.livenessidentifyauth.base.callback.DXMLivenessRecogCallback;
import com.baidu.wallet.livenessidentifyauth.base.result.DXMLivenessRecogResult;
import com.baidu.wallet.livenessidentifyauth.util.enums.DXMLivenessServiceType;
import com.baidu.xray.agent.instrument.Instrumented;
import com.baidu.xray.agent.instrument.XrayTraceInstrument;

/**
 * 录制视频引导页/结果页
 */
@Instrumented
public class DXMLivenessAndRecordVideoGuideOrResultActivity extends DXMLivenessBaseActivity implements View.OnClickListener {
    /**
     * Page types kept in mFromFlag. initData, btnConfirm, btnExit and onBackPressed all branch on
     * these three values, so any other value leaves the texts unset and makes the taps do nothing.
     */
    public static final int NORMAL_GUIDE_RECORD_VIDEO = 1025 + 512;
    public static final int RISK_GUIDE_RECORD_VIDEO = 1025 + 513;
    public static final int RISK_VIDEO_RECORD_SUCCESS = 1025 + 514;

    /**
     * Interval in milliseconds between countdown ticks.
     */
    public static final int DELAY_MILLIS = 1000;

    /**
     * 延时持续时间，5s
     */
    private int mDelayTimeCount = 5;

    /**
     * Created in createTimeCountRunnable, so it stays null on the guide page and stopTimeCount in
     * onDestroy does nothing there.
     */
    private Handler mUiHandler;

    /**
     * 自动按钮按钮显示时间刷新
     */
    private Runnable mTimeCoutRunnable;

    /**
     * The risk button label followed by a bracketed %d seconds placeholder. It is set only on the
     * two result pages, and refreshUI does nothing while it is null.
     */
    private String mConfirmButText;

    /**
     * 当前页面类型 录视频引导 录视频结果页
     */
    private static int mFromFlag;
    /**
     * These view fields are filled by initView, except bdActionBar, which setTitleBar fills.
     * initData relies on both having run first.
     */
    private ImageView ivRobot;
    private TextView tvMidSubText;
    private TextView tvMidHint;
    private TextView tvHintOne;
    private TextView tvHintTwo;
    private TextView tvHintThree;
    private Button button;
    private LinearLayout tvWrapTwo;
    private LinearLayout tvWrapThree;
    private TextView tvExit;
    private BdActionBar bdActionBar;

    /**
     * The page type goes into a static field, not into the Intent, so the new activity builds its
     * screen from whatever value was last stored here.
     */
    public static void startGuideOrResultActivity(Context context, int from) {
        mFromFlag = from;
        Intent intent = new Intent(context, DXMLivenessAndRecordVideoGuideOrResultActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        XrayTraceInstrument.enterActivityLifecycleMethod(this, "onCreate");
        super.onCreate(savedInstanceState);
        // setTitleBar and initView must run before initData, because initData writes to the view
        // fields and the result branches hide bdActionBar.
        setContentView(R.layout.dxm_activity_guide_or_reslut);
        setTitleBar();
        initView();
        initData();
        XrayTraceInstrument.exitActivityLifecycleMethod(this, "onCreate");
    }

    /**
     * Fills the screen for the current page type. On the normal guide, all three hint rows are
     * shown. On the result pages, only the first hint is set, to the server risk tip. The
     * countdown length and button label come from the entity, and the button stays disabled until
     * the countdown ends. Example: with resultPageDelayTime 5, the button first reads the label
     * plus (5s).
     */
    private void initData() {
        if (mFromFlag == NORMAL_GUIDE_RECORD_VIDEO) {
            ivRobot.setImageResource(R.drawable.dxm_ic_robot_verify_plus);
            tvMidSubText.setText(R.string.dxm_video_record_guide_middle_text);
            tvMidHint.setText(R.string.dxm_video_record_guide_hint_text);
            tvHintOne.setText(R.string.dxm_video_record_guide_hint_text_one);
            tvHintTwo.setText(R.string.dxm_video_record_guide_hint_text_two);
            tvHintThree.setText(R.string.dxm_video_record_guide_hint_text_three);
            button.setText(R.string.dxm_video_record_guide_btn_start);
            tvWrapTwo.setVisibility(View.VISIBLE);
            tvWrapThree.setVisibility(View.VISIBLE);
            tvExit.setText(R.string.dxm_liveness_verify_guide_btn_retry);
            reportStatisticDatas("DXMPay_IA_PageView-LiveRecordGuide", mSessionId);

        } else if (mFromFlag == RISK_GUIDE_RECORD_VIDEO) {
            ivRobot.setImageResource(R.drawable.dxm_ic_robot_verify_success);
            tvMidSubText.setText(R.string.dxm_video_record_guide_risk_middle_text);
            tvMidHint.setText(R.string.dxm_video_record_guide_hint_risk_text);
            // Appending to an empty string shows the risk tip. When the entity, homeConfigResponse
            // or sp_conf is absent, the hint stays empty.
            String riskTip = "";
            if (null != mDXMLivenessRecogEntity && null != mDXMLivenessRecogEntity.homeConfigResponse && null != mDXMLivenessRecogEntity.homeConfigResponse.sp_conf) {
                riskTip += mDXMLivenessRecogEntity.homeConfigResponse.sp_conf.risk_tip;
            }
            tvHintOne.setText(riskTip);
            // Default label used when there is no entity. An entity replaces both this label and
            // the initial five-second delay.
            String riskBtnText = "完成";
            if (null != mDXMLivenessRecogEntity) {
                mDelayTimeCount = mDXMLivenessRecogEntity.resultPageDelayTime;
                riskBtnText = mDXMLivenessRecogEntity.riskPageBtnText;
            }
            // The %d placeholder is filled again with the remaining seconds by refreshUI on every
            // tick.
            mConfirmButText = riskBtnText + "（%ds）";
            button.setText(String.format(mConfirmButText, mDelayTimeCount));
            // Stays disabled until the last tick of the runnable calls refreshUI(true).
            button.setEnabled(false);

            tvExit.setText(R.string.dxm_liveness_verify_guide_btn_quit);
            bdActionBar.setVisibility(View.INVISIBLE);
            // Runs after the initial label is set, so the first decrement comes one second later.
            startTimeCount();
            reportStatisticDatas("DXMPay_IA_PageView-LivenessComplete", mSessionId);
        } else if (mFromFlag == RISK_VIDEO_RECORD_SUCCESS) {
            ivRobot.setImageResource(R.drawable.dxm_ic_robot_verify_success);
            tvMidSubText.setText(R.string.dxm_liveness_video_upload_success_text);
            tvMidHint.setText(R.string.dxm_video_record_guide_hint_risk_text);
            String riskTip = "";
            if (null != mDXMLivenessRecogEntity && null != mDXMLivenessRecogEntity.homeConfigResponse && null != mDXMLivenessRecogEntity.homeConfigResponse.sp_conf) {
                riskTip += mDXMLivenessRecogEntity.homeConfigResponse.sp_conf.risk_tip;
            }
            tvHintOne.setText(riskTip);
            String riskBtnText = "完成";
            if (null != mDXMLivenessRecogEntity) {
                mDelayTimeCount = mDXMLivenessRecogEntity.resultPageDelayTime;
                riskBtnText = mDXMLivenessRecogEntity.riskPageBtnText;
            }
            mConfirmButText = riskBtnText + "（%ds）";
            button.setText(String.format(mConfirmButText, mDelayTimeCount));
            button.setEnabled(false);

            tvExit.setText(R.string.dxm_liveness_verify_guide_btn_quit);
            bdActionBar.setVisibility(View.INVISIBLE);
            startTimeCount();
            reportStatisticDatas("DXMPay_IA_PageView-LiveRecordComplete", mSessionId);
        }
        // Both listeners are attached for every page type, including an unknown one.
        button.setOnClickListener(this);
        tvExit.setOnClickListener(this);
    }

    /**
     * Looks up the views in the layout set in onCreate. The action bar is taken in setTitleBar
     * instead.
     */
    private void initView() {
        ivRobot = findViewById(R.id.iv_guide_or_result_robot);
        tvMidSubText = findViewById(R.id.tv_guide_or_result_sub);
        tvMidHint = findViewById(R.id.tv_guide_or_result_middle_hint);
        tvHintOne = findViewById(R.id.tv_guide_or_result_hint_one);
        tvHintTwo = findViewById(R.id.tv_guide_or_result_hint_two);
        tvHintThree = findViewById(R.id.tv_guide_or_result_hint_three);
        tvWrapTwo = findViewById(R.id.ll_guide_or_result_wrap_two);
        tvWrapThree = findViewById(R.id.ll_guide_or_result_wrap_three);
        button = findViewById(R.id.btn_confim);
        tvExit = findViewById(R.id.tv_exit);
    }

    @Override
    public void onDestroy() {
        XrayTraceInstrument.enterActivityLifecycleMethod(this, "onDestroy");
        super.onDestroy();
        // Removes any pending tick, so the runnable does not touch the views after the activity is
        // destroyed.
        stopTimeCount();
        XrayTraceInstrument.exitActivityLifecycleMethod(this, "onDestroy");
    }

    /**
     * 刷新UI界面
     *
     * @param stopCount 是否停止计时
     */
    private void refreshUI(boolean stopCount) {
        // The guard skips the guide page, where mConfirmButText is never set. With stopCount, the
        // button shows the plain label and becomes clickable. Otherwise the label is formatted
        // again with the remaining seconds, e.g. 4 after the first tick from 5.
        if (null != mConfirmButText && null != button) {
            if (stopCount) {
                String rbt = "完成";
                if (null != mDXMLivenessRecogEntity) {
                    rbt = mDXMLivenessRecogEntity.riskPageBtnText;
                }
                button.setText(rbt);
                button.setEnabled(true);
            } else {
                button.setText(String.format(mConfirmButText, mDelayTimeCount));
            }
        }
    }

    private void stopTimeCount() {
        // Removes only the current runnable's callbacks and has no effect when nothing is pending.
        if (null != mTimeCoutRunnable && null != mUiHandler) {
            mUiHandler.removeCallbacks(mTimeCoutRunnable);
        }
    }

    /**
     * 开始读秒
     */
    private void startTimeCount() {
        // Each call creates a new Handler and a new runnable. Removing callbacks before posting
        // keeps at most one tick of the current runnable queued.
        createTimeCountRunnable();
        if (null != mTimeCoutRunnable && null != mUiHandler) {
            stopTimeCount();
            mUiHandler.postDelayed(mTimeCoutRunnable, DELAY_MILLIS);
        }
    }

    private void createTimeCountRunnable() {
        // A Handler built without a Looper binds to the calling thread's Looper. Here that is the
        // main thread, because onCreate reaches this through initData.
        mUiHandler = new Handler();
        mTimeCoutRunnable = new Runnable() {
            @Override
            public void run() {
                // Each tick decrements the count and reposts while more than one second remains,
                // and stops once the count is 1. Example: starting at 5, the ticks show 4, 3, 2
                // and 1, and the fifth tick, about five seconds in, enables the button with the
                // plain label. A starting count of 1 or less enables it on the first tick.
                if (mDelayTimeCount > 1) {
                    mDelayTimeCount--;
                    refreshUI(false);
                    mUiHandler.postDelayed(mTimeCoutRunnable, DELAY_MILLIS);
                } else {
                    stopTimeCount();
                    refreshUI(true);
                }
            }
        };
    }

    /**
     * Sets up the action bar to show only a close icon, with no bottom separator.
     */
    private void setTitleBar() {
        bdActionBar = getBdActionBar();

        bdActionBar.setBottomSeperatorvisible(false);
        bdActionBar.setOnlyIcons(true);

        bdActionBar.setLeftZoneImageSrc(R.drawable.dxm_ic_close_normal);
        bdActionBar.setLeftZoneOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Close tap: reports a give-up event, and if a callback is registered sends it a
                // failure result carrying callback_key and code -204. It then ends the liveness
                // flow.
                XrayTraceInstrument.enterViewOnClick(this, view);
                reportStatisticDatas("DXMPay_IA_ClickEvent-LivenessComplete_ClickGiveUpBtn", mSessionId);
                DXMLivenessRecogResult result = new DXMLivenessRecogResult();
                result.callbackkey = mDXMLivenessRecogEntity.callback_key;
                result.setResultCode(-204);
                result.setResultMsg("人脸验证成功，用户主动终止流程");
                if (DXMLivenessRecogManager.getInstance().getDXMLivenessRecogCallback() != null) {
                    DXMLivenessRecogManager.getInstance().getDXMLivenessRecogCallback().onFailure(result);
                }
                exitLiveness();
                XrayTraceInstrument.exitViewOnClick();
            }
        });
    }

    @Override
    public void onClick(View v) {
        XrayTraceInstrument.enterViewOnClick(this, v);
        // Dispatches by view id to the confirm or exit handler. Other ids are ignored.
        int id = v.getId();
        if (id == R.id.btn_confim) {
            btnConfirm();
        } else if (id == R.id.tv_exit) {
            btnExit();
        }
        XrayTraceInstrument.exitViewOnClick();
    }

    @Override
    public void onBackPressed() {
        // The superclass handling runs first, and then a failure is reported. The normal and risk
        // guide pages both use code -204 with callback_key, and the upload-success page uses -211.
        // An unknown page type only gets the superclass handling.
        super.onBackPressed();
        if (mFromFlag == NORMAL_GUIDE_RECORD_VIDEO || mFromFlag == RISK_GUIDE_RECORD_VIDEO) {
            reportStatisticDatas("DXMPay_IA_ClickEvent-LivenessComplete_ClickGiveUpBtn", mSessionId);
            DXMLivenessRecogResult result = new DXMLivenessRecogResult();
            result.callbackkey = mDXMLivenessRecogEntity.callback_key;
            result.setResultCode(-204);
            result.setResultMsg("人脸验证成功，用户主动终止流程");
            if (DXMLivenessRecogManager.getInstance().getDXMLivenessRecogCallback() != null) {
                DXMLivenessRecogManager.getInstance().getDXMLivenessRecogCallback().onFailure(result);
            }
            exitLiveness();
        } else if (mFromFlag == RISK_VIDEO_RECORD_SUCCESS) {
            reportStatisticDatas("DXMPay_IA_ClickEvent-LiveRecordComplete_ClickGiveUpBtn", mSessionId);
            DXMLivenessRecogResult result = new DXMLivenessRecogResult();
            result.callbackkey = mDXMLivenessRecogEntity.callback_key;
            result.setResultCode(-211);
            result.setResultMsg("视频上传成功，用户主动终止流程");
            if (DXMLivenessRecogManager.getInstance().getDXMLivenessRecogCallback() != null) {
                DXMLivenessRecogManager.getInstance().getDXMLivenessRecogCallback().onFailure(result);
            }
            exitLiveness();
        }
    }

    /**
     * On the normal guide, switches the entity's method to video recording and starts the loading
     * activity with 1794 and no transition animation, without finishing this activity. On the
     * result pages, reports success to the callback with the entity's originJSONObject and code 0,
     * then ends the flow.
     */
    private void btnConfirm() {
        if (mFromFlag == NORMAL_GUIDE_RECORD_VIDEO) {
            reportStatisticDatas("DXMPay_IA_ClickEvent-LiveRecordGuide_ClickRecordBtn", mSessionId);
            mDXMLivenessRecogEntity.method = DXMLivenessServiceType.LIVENESS_VIDEO_RECORD.getServiceTypeName();
            DXMLivenessLoadingActivity.startDXMLoadingActivity(mAct, 1794);
            overridePendingTransition(0, 0);
        } else if (mFromFlag == RISK_GUIDE_RECORD_VIDEO) {
            reportStatisticDatas("DXMPay_IA_ClickEvent-LivenessComplete_ClickCompleteBtn", mSessionId);
            DXMLivenessRecogResult result = new DXMLivenessRecogResult();
            result.originJSONObject = mDXMLivenessRecogEntity.originJSONObject;
            result.setResultCode(0);
            result.setResultMsg("人脸验证完成");
            DXMLivenessRecogCallback callback = DXMLivenessRecogManager.getInstance().getDXMLivenessRecogCallback();
            if (null != callback) {
                callback.onSuccess(result);
            }
            exitLiveness();
        } else if (mFromFlag == RISK_VIDEO_RECORD_SUCCESS) {
            reportStatisticDatas("DXMPay_IA_ClickEvent-LiveRecordComplete_ClickCompleteBtn", mSessionId);
            DXMLivenessRecogResult result = new DXMLivenessRecogResult();
            result.originJSONObject = mDXMLivenessRecogEntity.originJSONObject;
            result.setResultCode(0);
            result.setResultMsg("视频上传成功");
            DXMLivenessRecogCallback callback = DXMLivenessRecogManager.getInstance().getDXMLivenessRecogCallback();
            if (null != callback) {
                callback.onSuccess(result);
            }
            exitLiveness();
        }
    }

    /**
     * On the normal guide, switches the method back to liveness identification, turns off the
     * guide page, and starts the loading activity with 1793. On the result pages, reports failure
     * with originJSONObject and code -204 or -211, while the back and close paths set callbackkey
     * instead.
     */
    private void btnExit() {
        if (mFromFlag == NORMAL_GUIDE_RECORD_VIDEO) {
            reportStatisticDatas("DXMPay_IA_ClickEvent-LiveRecordGuide_ClickRetryBtn", mSessionId);
            if (null != mDXMLivenessRecogEntity) {
                mDXMLivenessRecogEntity.method = DXMLivenessServiceType.LIVENESS_IDENTIFY.getServiceTypeName();
                mDXMLivenessRecogEntity.showGuidePage = false;
            }
            DXMLivenessLoadingActivity.startDXMLoadingActivity(mAct, 1793);
            overridePendingTransition(0, 0);
        } else if (mFromFlag == RISK_GUIDE_RECORD_VIDEO) {
            reportStatisticDatas("DXMPay_IA_ClickEvent-LivenessComplete_ClickGiveUpBtn", mSessionId);
            DXMLivenessRecogResult result = new DXMLivenessRecogResult();
            result.originJSONObject = mDXMLivenessRecogEntity.originJSONObject;
            result.setResultCode(-204);
            result.setResultMsg("人脸验证成功，用户主动终止流程");
            if (DXMLivenessRecogManager.getInstance().getDXMLivenessRecogCallback() != null) {
                DXMLivenessRecogManager.getInstance().getDXMLivenessRecogCallback().onFailure(result);
            }
            exitLiveness();
        } else if (mFromFlag == RISK_VIDEO_RECORD_SUCCESS) {
            reportStatisticDatas("DXMPay_IA_ClickEvent-LiveRecordComplete_ClickGiveUpBtn", mSessionId);
            DXMLivenessRecogResult result = new DXMLivenessRecogResult();
            result.originJSONObject = mDXMLivenessRecogEntity.originJSONObject;
            result.setResultCode(-211);
            result.setResultMsg("视频上传成功，用户主动终止流程");

            if (DXMLivenessRecogManager.getInstance().getDXMLivenessRecogCallback() != null) {
                DXMLivenessRecogManager.getInstance().getDXMLivenessRecogCallback().onFailure(result);
            }
            exitLiveness();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        XrayTraceInstrument.enterOnWindowFocusChanged(this, hasFocus);
        // Only wraps the superclass call in trace hooks.
        super.onWindowFocusChanged(hasFocus);
        XrayTraceInstrument.exitOnWindowFocusChanged(this);
    }
}
