/*
 * Splash screen whose logic lives in SplashPresenter, with the activity supplying views and
 * null-safe setters. onCreate restores presenter state and returns early if the presenter handles
 * the intent. It finishes when the activity is not the task root. Otherwise it builds the layout,
 * wires the cancel button and a one-shot layout listener, and starts content loading and the
 * countdown. Any exception during setup falls back to MainActivity.
 */
package com.baidu.finance;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.finance.base.PandoraFragmentActivity;
import com.baidu.finance.pandora.factory.RequiresPresenter;

@RequiresPresenter(presenterClass = SplashPresenter.class)
public class SplashActivity extends PandoraFragmentActivity<SplashPresenter> {

    private View cancelView;
    private TextView timerText;
    private ImageView startupImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getPresenter().restoreState(savedInstanceState);
        // On true no layout is set, so the views stay null and the setters below do nothing.
        if (getPresenter().handleIntent(getIntent())) {
            return;
        }
        // A splash that is not the task root, such as one relaunched into an existing task,
        // finishes at once.
        if (!isRootTaskActivity()) {
            finish();
            return;
        }

        try {
            setContentView(R.layout.finance_splash_layout);
            getPresenter().prepare();

            startupImage = (ImageView) findViewById(R.id.startupimage);
            timerText = (TextView) findViewById(R.id.splash_timer_text);
            timerText.setText("3s");

            // init the cancel button
            cancelView = findViewById(R.id.splash_cancel);
            // Cancel stops the countdown first and then asks the presenter to move on.
            cancelView.setOnClickListener(view -> {
                getPresenter().cancelCountdown();
                getPresenter().jumpToNext();
            });
            cancelView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removed on first call so the listener runs once; onLayoutReady is called
                    // only if the presenter reports ready at that moment.
                    cancelView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    if (getPresenter().isReady()) {
                        getPresenter().onLayoutReady();
                    }
                }
            });
            getPresenter().loadContent();
            getPresenter().startCountdown();
        } catch (Exception e) {
            // Any failure during setup sends the user straight to MainActivity.
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * The null checks cover calls made when onCreate returned before the layout was set.
     */
    void showCancelButton() {
        if (null != cancelView) {
            cancelView.setVisibility(View.VISIBLE);
        }
    }

    void hideCancelButton() {
        if (null != cancelView) {
            cancelView.setVisibility(View.GONE);
        }
    }

    void setTimerText(String text) {
        if (null != timerText) {
            timerText.setText(text);
        }
    }

    @Override
    public void startLockActivityForResult(int requestCode) {

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    private boolean isRootTaskActivity() {
        return isTaskRoot();
    }

    @Override
    public void onBackPressed() {
    }

    public ImageView getStartupImage() {
        return startupImage;
    }
}
