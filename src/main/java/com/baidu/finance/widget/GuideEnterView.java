/*
 * Compound guide view whose start button gates entry behind a privacy-consent checkbox. The
 * constructors inflate a layout and wire its controls: tapping the checkbox row toggles the box,
 * the agree text checks it, and the privacy text opens a policy page in the in-app browser. When
 * consent is required and the box is unchecked, the start button shows a PrivacyDialog that
 * receives the entry listener; otherwise it calls that listener directly.
 */
package com.baidu.finance.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.finance.R;
import com.baidu.finance.common.webview.WebBrowser;

import gpt.PrivacyDialog;

public class GuideEnterView extends RelativeLayout {
    private View.OnClickListener enterClickListener;
    private CheckBox checkBox;
    private TextView privacyText;
    private View startButton;
    private TextView agreeText;
    private PrivacyDialog privacyDialog;
    private LinearLayout checkBoxLayout;
    /**
     * Read when the start button is tapped, so changing it later also changes the gating; it is
     * already true when initView runs from a constructor.
     */
    private boolean needPrivacy = true;
    private LinearLayout privacyLayout;

    public GuideEnterView(Context context) {
        super(context);
        initView(context);
    }

    public GuideEnterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public GuideEnterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public void setOnEnterClickListener(OnClickListener listener) {
        this.enterClickListener = listener;
    }

    public void setNeedPrivacy(boolean needPrivacy) {
        this.needPrivacy = needPrivacy;
        if (privacyLayout != null) {
            privacyLayout.setVisibility(needPrivacy ? VISIBLE : GONE);
        }
    }

    private void initView(final Context context) {
        LayoutInflater.from(context).inflate(R.layout.guide_enter_view, this);
        checkBox = (CheckBox) findViewById(R.id.prologue_checkbox);

        privacyText = (TextView) findViewById(R.id.guide_privacy_text);

        startButton = findViewById(R.id.prologue_start_btn);

        agreeText = (TextView) findViewById(R.id.privacy_click_agree);
        checkBoxLayout = (LinearLayout) findViewById(R.id.check_box_layout);
        privacyLayout = (LinearLayout) findViewById(R.id.prologue_privacy);
        privacyLayout.setVisibility(needPrivacy ? VISIBLE : GONE);
        checkBoxLayout.setOnClickListener(view1 -> checkBox.setChecked(!checkBox.isChecked()));
        agreeText.setOnClickListener(view1 -> checkBox.setChecked(true));
        privacyText.setOnClickListener(view1 -> {
                    if (getContext() != null) {
                        WebBrowser.start(getContext(), "https://www.finance-app.example/duty/wise/wise_secretright.html");
                    }
                }
        );
        startButton.setOnClickListener(view1 -> {
            if (needPrivacy && !checkBox.isChecked()) {
                // A new dialog is created only when none exists or the last one is no longer
                // showing, so repeated taps do not stack dialogs.
                if (privacyDialog == null || !privacyDialog.isShowing()) {
                    privacyDialog = new PrivacyDialog(context, enterClickListener);
                    privacyDialog.show();
                }
            } else {
                // setOnEnterClickListener must have been called before this path can run, since
                // the listener is used here without a null check.
                enterClickListener.onClick(view1);
            }
        });

    }

}
