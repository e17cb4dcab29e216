/*
 * Common base for the share screens. onCreate reads the Share passed under EXTRA_SHARE and builds
 * a cancellable loading dialog whose dismissal finishes the activity. finish dismisses that dialog
 * first and turns off the exit animation. Subclasses call dismissLoadingDialog when the dialog
 * must go but the screen must stay.
 */
package com.sylara.finance.share.activity;

import android.app.Activity;
import android.os.Bundle;

import com.baidu.xray.agent.instrument.Instrumented;
import com.baidu.xray.agent.instrument.XrayTraceInstrument;
import com.sylara.finance.share.bean.Share;

import home.cards.AppLog;
import home.cards.MessageLoadingDialog;

/**
 * Share Base Activity
 * 
 */
@Instrumented
public class ShareBaseActivity extends Activity {

    public static final String EXTRA_SHARE = "extra_share";

    protected Share mShare;
    protected MessageLoadingDialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        XrayTraceInstrument.enterActivityLifecycleMethod(this, "onCreate");
        super.onCreate(savedInstanceState);
        // Zero resources turn off the enter animation.
        overridePendingTransition(0, 0);

        mShare = (Share) getIntent().getSerializableExtra(EXTRA_SHARE);

        mLoadingDialog = new MessageLoadingDialog(this);
        mLoadingDialog.setMessage("正在分享...");
        mLoadingDialog.setCancelable(true);
        // Because the dialog is cancellable, backing out of it closes the screen; the Weibo screen
        // clears this listener when it must stay open.
        mLoadingDialog.setOnDismissListener(di -> {
            finish();
        });
        XrayTraceInstrument.exitActivityLifecycleMethod(this, "onCreate");
    }

    @Override
    public void finish() {
        dismissLoadingDialog();
        // Errors from the platform finish are logged instead of thrown, so the animation override
        // below still runs.
        try {
            super.finish();
        } catch (Exception e) {
            AppLog.logException(e);
        }

        overridePendingTransition(0, 0);
    }

    protected void dismissLoadingDialog() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        XrayTraceInstrument.enterOnWindowFocusChanged(this, hasFocus);
        super.onWindowFocusChanged(hasFocus);
        XrayTraceInstrument.exitOnWindowFocusChanged(this);
    }

}
