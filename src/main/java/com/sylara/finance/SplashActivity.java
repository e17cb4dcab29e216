/*
 * Hosts the launch screen: it sets up a full-bleed window, inflates the splash layout, and hands
 * all decisions to SplashPresenter. The presenter drives the screen back through setTimerText,
 * showCancelButton, hideCancelButton and getStartupImage. initialize must run before setupViews,
 * because it sets the guide flag later used to choose the next screen. The countdown is started
 * only after the first layout pass, and any exception during setup skips the ad and opens the main
 * screen directly.
 */
package com.sylara.finance;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.finance.R;
import com.baidu.xray.agent.instrument.Instrumented;
import com.baidu.xray.agent.instrument.XrayTraceInstrument;
import com.sylara.finance.base.PandoraFragmentActivity;
import com.sylara.finance.pandora.mvp.factory.RequiresPresenter;

import home.cards.StatusBarUtil;

/**
 * Splash screen that shows the launch ad with a countdown and then moves on
 * to the guide or home screen.
 */

@RequiresPresenter(value = SplashPresenter.class)
@Instrumented
public class SplashActivity extends PandoraFragmentActivity<SplashPresenter> {

    private TextView timerText;
    private ImageView startupImage;

    private View cancelView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        XrayTraceInstrument.enterActivityLifecycleMethod(this, "onCreate");
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTransparent(this);
        // From API 28 the window may draw into the display cutout area on the short edges.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
        // Below API 21 the status bar colour is set to transparent explicitly.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setStatusBarColor(getWindow(), Color.TRANSPARENT, true);
        }
        getPresenter().initialize();
        setupViews();
        XrayTraceInstrument.exitActivityLifecycleMethod(this, "onCreate");
    }

    void setupViews() {
        try {
            setContentView(R.layout.finance_splash_layout);
            // Push initialisation and device binding are requested before the views are looked up,
            // so they still run even if a later lookup throws.
            getPresenter().startPushInit();
            getPresenter().bindPushDevice();
            startupImage = (ImageView) findViewById(R.id.startupimage);
            timerText = (TextView) findViewById(R.id.splash_timer_text);
            // Matches the 3000 ms countdown in SplashPresenter; onTick then overwrites the text
            // each second.
            timerText.setText("3s");
            cancelView = findViewById(R.id.splash_cancel);
            cancelView.setOnClickListener(this::onCancelClick);
            // The listener removes itself on the first layout, so the readiness check and
            // countdown start happen at most once per layout registration.
            cancelView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    cancelView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // False once scheduleProceed has run (no ad or ad load failed), in which case
                    // the 500 ms delayed navigation takes over and no countdown is started.
                    if (getPresenter().isReadyToProceed()) {
                        getPresenter().startCountdown();
                    }
                }
            });
            getPresenter().refreshPortraitIfLoggedIn();
            getPresenter().showSplashAd();
        } catch (Exception e) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Skipping the ad stops the timer first, so its onFinish cannot navigate a second time, then
     * moves on at once.
     */
    private void onCancelClick(View v) {
        getPresenter().cancelCountdown();
        getPresenter().proceedAfterDelay();
    }

    /**
     * Null checks here and below cover presenter callbacks arriving when setupViews failed before
     * the views were assigned.
     */
    void showCancelButton() {
        if (cancelView != null) {
            cancelView.setVisibility(View.VISIBLE);
        }
    }

    void hideCancelButton() {
        if (cancelView != null) {
            cancelView.setVisibility(View.GONE);
        }
    }

    void setTimerText(String text) {
        if (timerText != null) {
            timerText.setText(text);
        }
    }

    @Override
    protected void onResume() {
        XrayTraceInstrument.enterActivityLifecycleMethod(this, "onResume");
        super.onResume();
        XrayTraceInstrument.exitActivityLifecycleMethod(this, "onResume");
    }

    public ImageView getStartupImage() {
        return startupImage;
    }


    /**
     * Not calling super means back is ignored while the splash is showing.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        XrayTraceInstrument.enterOnWindowFocusChanged(this,hasFocus);
        super.onWindowFocusChanged(hasFocus);
        XrayTraceInstrument.exitOnWindowFocusChanged(this);
    }
}
