/*
 * Shows the second-layer privacy reminder after the first one is closed. It renders
 * agreementSecond from HTML with its links restyled for the in-app browser, and offers agree or
 * exit. Agreeing stores true for the current version and reports it through
 * PrivacyRemindManager.reportCoupon. Exiting stores false and then ends the app process. Views are
 * built in onCreate, and null data makes the dialog dismiss itself.
 */
package home.cards;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Process;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.baidu.finance.R;
import com.sylara.finance.app.component.login.LoginManager;
import com.sylara.finance.app.component.web.WebBrowser;
import com.sylara.finance.app.model.PrivacyModel;

/**
 * 第二层确实弹框
 */
public class PrivacyRemindSecondDialog extends BaseDialog {
    /**
     * May be null. onCreate checks it before setupViews reads agreementSecond.
     */
    private PrivacyModel.Data data;

    public PrivacyRemindSecondDialog(@NonNull Context context, PrivacyModel.Data data) {
        super(context, R.style.AdDialog);
        this.data = data;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (data != null) {
            setupViews(getContext());
        } else {
            dismiss();
        }
    }

    private void setupViews(final Context context) {
        setContentView(R.layout.privacy_remind_two_layout);
        Window window = this.getWindow();
        if (null != window) {
            //背景透明
            window.setBackgroundDrawable(new BitmapDrawable());
            // 设置屏幕占比
            window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
        }
        // 设置window外部是否可点击，为false代表不可点击
        setCancelable(false);

        // Both buttons are TextViews from the second-layer layout. Exit is wired to onExitClick
        // and agree to onAgreeClick.
        TextView closeText = (TextView) findViewById(R.id.close_text);
        TextView agreeText = (TextView) findViewById(R.id.privacy_dialog_button);

        TextView textView = (TextView) findViewById(R.id.privacy_dialog_text);
        // The links are converted the same way as in the first dialog, using the second agreement
        // text.
        CharSequence text = Html.fromHtml(data.getAgreementSecond());
        SpannableStringBuilder spanText = new SpannableStringBuilder(text);
        URLSpan[] urls = spanText.getSpans(0, text.length(), URLSpan.class);
        // Example: the HTML with an anchor on "policy" inside "see policy" yields a URLSpan over
        // 4..10. A ClickableSpan over 4..10 with the same flags replaces it.
        for (URLSpan urlItem : urls) {
            int start = spanText.getSpanStart(urlItem);
            int end = spanText.getSpanEnd(urlItem);
            int flags = spanText.getSpanFlags(urlItem);
            // Copied into a final local so that each span opens its own URL.
            final String url = urlItem.getURL();
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    WebBrowser.start(getContext(), url);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // No super call, so only this colour and the disabled underline apply.
                    ds.setColor(Color.parseColor("#397BE6"));
                    ds.setUnderlineText(false);
                }
            };
            spanText.setSpan(clickableSpan, start, end, flags);
            spanText.removeSpan(urlItem);
        }
        textView.setLinksClickable(true);
        //设置超链接
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        // 0 is a transparent highlight, so tapped links show no background.
        textView.setHighlightColor(0);
        textView.setText(spanText);

        closeText.setOnClickListener(this::onExitClick);
        agreeText.setOnClickListener(this::onAgreeClick);
    }

    /**
     * Dismissing and storing the false flag happen before the process is killed, so both take
     * effect while the process is still alive. System.exit runs only if killProcess returns, and
     * any exception is ignored.
     */
    private void onExitClick(View view) {
        dismiss();
        String resultVersion = CommonConfig.getInstance().getString("PRIVACY_REMIND_VERSION_NEW", "v0.9");
        CommonConfig.getInstance().putBoolean(LoginManager.prefixWithUid("PRIVACY_REMIND") + resultVersion, false);
        try {
            Process.killProcess(Process.myPid());
            System.exit(0);
        } catch (Exception e) {

        }
    }

    /**
     * Same steps as agreeing in the first dialog: store true for the current version, report it,
     * then dismiss.
     */
    private void onAgreeClick(View view) {
        String resultVersion = CommonConfig.getInstance().getString("PRIVACY_REMIND_VERSION_NEW", "v0.9");
        CommonConfig.getInstance().putBoolean(LoginManager.prefixWithUid("PRIVACY_REMIND") + resultVersion, true);
        PrivacyRemindManager.reportCoupon(resultVersion);
        dismiss();
    }

    @Override
    public void dismiss() {
        // Exceptions from dismissing, for example when the window is already gone, are logged
        // rather than thrown.
        try {
            super.dismiss();
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }
}
