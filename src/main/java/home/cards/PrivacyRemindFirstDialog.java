/*
 * Shows the first-layer privacy reminder. The module's first agreement is rendered from HTML, with
 * its links restyled and routed to the in-app browser. Agreeing stores true under the uid-prefixed
 * reminder key for the current version and reports it through PrivacyRemindManager.reportCoupon.
 * Closing stores false and opens the second-layer dialog with the same data. Views are built in
 * onCreate, so nothing is set up until the first show, and null data makes the dialog dismiss
 * itself instead.
 */
package home.cards;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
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
 * 第一层弹框
 */
public class PrivacyRemindFirstDialog extends BaseDialog {
    /**
     * May be null. onCreate checks it before setupViews dereferences it.
     */
    private PrivacyModel.Data data;
    /**
     * Kept so that a repeated close tap does not open another second dialog while one is showing.
     */
    private PrivacyRemindSecondDialog secondDialog;

    public PrivacyRemindFirstDialog(@NonNull Context context, PrivacyModel.Data data) {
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
        setContentView(R.layout.privacy_remind_one_layout);
        Window window = this.getWindow();
        if (null != window) {
            //背景透明
            window.setBackgroundDrawable(new BitmapDrawable());
            // 设置屏幕占比
            window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
        }
        // Not cancellable, so the back key cannot close the dialog without one of the two buttons.
        setCancelable(false);


        TextView closeText = (TextView) findViewById(R.id.close_text);
        TextView agreeText = (TextView) findViewById(R.id.privacy_dialog_button);

        TextView textView = (TextView) findViewById(R.id.privacy_dialog_text);
        // Html.fromHtml turns anchor tags into URLSpans. Each of those is replaced in the loop
        // below.
        CharSequence text = Html.fromHtml(data.getAgreementFirst());
        SpannableStringBuilder spanText = new SpannableStringBuilder(text);
        // A URLSpan would handle taps itself. Swapping in a ClickableSpan over the same start, end
        // and flags sends taps to WebBrowser and lets updateDrawState set the link colour without
        // an underline.
        URLSpan[] urls = spanText.getSpans(0, text.length(), URLSpan.class);
        for (URLSpan urlItem : urls) {
            int start = spanText.getSpanStart(urlItem);
            int end = spanText.getSpanEnd(urlItem);
            int flags = spanText.getSpanFlags(urlItem);
            // Copied into a final local so that each span opens its own link's URL.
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
        // A highlight colour of 0 is fully transparent, so tapped links show no background.
        textView.setHighlightColor(0);
        textView.setText(spanText);

        // Closing does not dismiss directly here; showSecondDialog dismisses this dialog and then
        // opens the second layer.
        closeText.setOnClickListener(v -> showSecondDialog(context, v));
        agreeText.setOnClickListener(this::onAgreeClick);
    }

    private void showSecondDialog(Context context, View view) {
        // This dialog is dismissed before the second one is shown, so the two never overlap. The
        // flag key is prefixWithUid("PRIVACY_REMIND") followed by the version string, which falls
        // back to "v0.9" when no new version is configured.
        dismiss();
        String resultVersion = CommonConfig.getInstance().getString("PRIVACY_REMIND_VERSION_NEW", "v0.9");
        CommonConfig.getInstance().putBoolean(LoginManager.prefixWithUid("PRIVACY_REMIND") + resultVersion, false);
        // A second dialog is created only when none exists or the previous one has closed.
        if (secondDialog == null || !secondDialog.isShowing()) {
            secondDialog = new PrivacyRemindSecondDialog(context, data);
            secondDialog.show();
        }
    }

    /**
     * Stores true for the current version, so checkAndShow will not load the reminder again. It
     * then triggers the server report before dismissing.
     */
    private void onAgreeClick(View view) {
        String resultVersion = CommonConfig.getInstance().getString("PRIVACY_REMIND_VERSION_NEW", "v0.9");
        CommonConfig.getInstance().putBoolean(LoginManager.prefixWithUid("PRIVACY_REMIND") + resultVersion, true);
        PrivacyRemindManager.reportCoupon(resultVersion);
        dismiss();
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    @Override
    public void clearCurrent() {

    }

    @Override
    public boolean isDialogShowing() {
        return true;
    }
}
