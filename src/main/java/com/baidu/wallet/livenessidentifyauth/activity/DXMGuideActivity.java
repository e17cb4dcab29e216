/*
 * Shows the entry guide page before face recognition, with a hint naming the user taken from the
 * shared recognition entity. The guide button reports a click, opens the recognition screen and
 * finishes this page. Both the back key and the action-bar close icon report the close event and
 * send the -201 "user terminated" callback. They differ afterwards: back defers to the default
 * back handling, while the close icon calls exitLiveness.
 */
package com.baidu.wallet.livenessidentifyauth.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.wallet.base.widget.BdActionBar;
import com.baidu.wallet.livenessidentifyauth.DXMLivenessRecogManager;
import com.baidu.wallet.livenessidentifyauth.R;
import com.baidu.xray.agent.instrument.Instrumented;
import com.baidu.xray.agent.instrument.XrayTraceInstrument;

/**
 * 刷脸引导页面
 */
@Instrumented
public class DXMGuideActivity extends DXMLivenessBaseActivity {

    private TextView guidUserName;
    private Button btnGuide;

    /**
     * Unlike the exception page, this page takes no extras. Everything it shows comes from
     * mDXMLivenessRecogEntity inherited from the base activity.
     */
    public static void startGuideActivity(Context context) {
        Intent intent = new Intent(context, DXMGuideActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        XrayTraceInstrument.enterActivityLifecycleMethod(this, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dxm_activity_liveness_guide);
        setTitleBar();
        initView();
        // Reports the page view after the layout and listeners are set up.
        reportStatisticDatas("DXMPay_IA_PageView-LivenessGuide", mSessionId);
        XrayTraceInstrument.exitActivityLifecycleMethod(this, "onCreate");
    }

    @Override
    public void onBackPressed() {
        reportStatisticDatas("DXMPay_IA_ClickEvent-LivenessGuide_ClickCloseBtn", mSessionId);
        // The callback is sent before super.onBackPressed, so the caller hears of termination
        // before this page finishes.
        DXMLivenessRecogManager.getInstance().uniCallback(mAct, -201, "用户主动终止流程");
        super.onBackPressed();
    }

    private void initView() {
        btnGuide = (Button) findViewById(R.id.btn_guide);
        btnGuide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                XrayTraceInstrument.enterViewOnClick(this, v);
                reportStatisticDatas("DXMPay_IA_ClickEvent-LivenessGuide_ClickVerifyBtn", mSessionId);
                //跳转刷脸页面
                DXMLivenessRecogActivity.startLivenessRecogActivity(DXMGuideActivity.this);
                // The guide page finishes after launching recognition, so going back from
                // recognition does not return here.
                finish();
                overridePendingTransition(R.anim.dxm_liveness_slide_from_right, R.anim.dxm_liveness_slide_from_left);
                XrayTraceInstrument.exitViewOnClick();
            }
        });

        guidUserName = (TextView) findViewById(R.id.tv_guide_sub);
        // Requires mDXMLivenessRecogEntity to be set by the base activity before initView runs.
        String userName = mDXMLivenessRecogEntity.userDisplayName;

        // A null or empty name falls back to the generic hint with no highlight.
        if (TextUtils.isEmpty(userName)) {
            guidUserName.setText("请确保是本人操作");
        } else {
            SpannableString spannableString = new SpannableString("请确保是" + userName + "本人操作");
            // The prefix before the name is 4 characters, so the name starts at index 4. For a
            // 3-character name, indices 4 to 7 (end exclusive) are colored blue.
            // SPAN_INCLUSIVE_EXCLUSIVE only affects text inserted later at the span edges.
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#397be6")),
                    4, 4 + userName.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            guidUserName.setText(spannableString);
        }
    }


    private void setTitleBar() {
        // Hides the bottom separator and shows only the close icon in the left zone of the action
        // bar.
        BdActionBar mActionBar = getBdActionBar();
        mActionBar.setBottomSeperatorvisible(false);
        mActionBar.setOnlyIcons(true);
        mActionBar.setLeftZoneImageSrc(R.drawable.dxm_ic_close_normal);
        mActionBar.setLeftZoneOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                XrayTraceInstrument.enterViewOnClick(this, v);
                reportStatisticDatas("DXMPay_IA_ClickEvent-LivenessGuide_ClickCloseBtn", mSessionId);
                DXMLivenessRecogManager.getInstance().uniCallback(mAct, -201, "用户主动终止流程");
                // The close icon calls exitLiveness instead of finishing only this activity, which
                // is what the back key does.
                exitLiveness();
                XrayTraceInstrument.exitViewOnClick();
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        XrayTraceInstrument.enterOnWindowFocusChanged(this, hasWindowFocus);
        super.onWindowFocusChanged(hasWindowFocus);
        XrayTraceInstrument.exitOnWindowFocusChanged(this);
    }
}
