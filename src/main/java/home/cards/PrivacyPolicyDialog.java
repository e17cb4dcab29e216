/*
 * Builds a centered, wrap-content dialog with a privacy hint made from string resources plus three
 * tappable policy titles, each opening a page through WebBrowser. The confirm button dismisses the
 * dialog and then forwards the click to the listener given to the constructor, while the close
 * text only dismisses. All view setup runs in the constructor. Failures while building the text,
 * or while dismissing, are logged rather than thrown.
 */
package home.cards;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.baidu.finance.R;
import com.sylara.finance.app.common.PageUrls;
import com.sylara.finance.app.component.web.WebBrowser;

public class PrivacyPolicyDialog extends Dialog {
    /**
     * May be null. It is called only from onConfirmClick, after the dialog is dismissed.
     */
    private View.OnClickListener clickListener;

    public PrivacyPolicyDialog(@NonNull Context context, View.OnClickListener listener) {
        super(context, R.style.AdDialog);
        this.clickListener = listener;
        // Setup runs in the constructor, so the content and listeners exist before the first show.
        setupViews(context);
    }

    private void setupViews(final Context context) {
        setContentView(R.layout.privacy_remind_layout);
        Window window = this.getWindow();
        if (null != window) {
            //背景透明
            window.setBackgroundDrawable(new BitmapDrawable());
            // 设置屏幕占比
            window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
        }
        // 设置window外部是否可点击，为false代表不可点击
        this.setCanceledOnTouchOutside(false);


        findViewById(R.id.close_text).setOnClickListener(this::onCloseClick);

        // The ClickableSpans added below react to taps only because this text view gets
        // LinkMovementMethod.
        TextView textView = (TextView) findViewById(R.id.privacy_dialog_text);
        //设置超链接
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        View settings = findViewById(R.id.privacy_dialog_button);
        settings.setOnClickListener(this::onConfirmClick);
        // Any exception while building the spans, such as a missing resource, is logged. The text
        // view then keeps its layout's default text.
        try {
            SpannableStringBuilder spannable = new SpannableStringBuilder();


            // Each title is a separate SpannableString with one span over 0..length, so the whole
            // title is tappable. EXCLUSIVE_EXCLUSIVE keeps text appended next to it outside the
            // span.
            SpannableString settingsSpan = new SpannableString("《理财隐私政策》");
            settingsSpan.setSpan(new ClickableSpan() {

                @Override
                public void onClick(@NonNull View widget) {
                    // The captured Context is checked for null before a page is opened or a
                    // resource is read.
                    if (context == null) {
                        return;
                    }
                    WebBrowser.start(context, PageUrls.secureUrl);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    // super applies the default link colour and underline. The lines after it
                    // replace the colour with brand red and turn the underline off.
                    super.updateDrawState(ds);
                    if (context == null) {
                        return;
                    }
                    ds.setColor(context.getResources().getColor(R.color.color_brand_red));
                    ds.setUnderlineText(false);
                }
            }, 0, settingsSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Same styling as the first title. On tap it opens agreementUrl and also records a
            // stat event.
            SpannableString paySpan = new SpannableString("《支付隐私政策》");
            paySpan.setSpan(new ClickableSpan() {

                @Override
                public void onClick(@NonNull View widget) {
                    if (context == null) {
                        return;
                    }
                    WebBrowser.start(context, PageUrls.agreementUrl);
                    StatTracker.trackEventWithId(context, "A_DXMPayPrivacy");
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    if (context == null) {
                        return;
                    }
                    ds.setColor(context.getResources().getColor(R.color.color_brand_red));
                    ds.setUnderlineText(false);
                }
            }, 0, paySpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // The third title opens protocolUrl and records no event.
            SpannableString terms = new SpannableString("《用户协议》");
            terms.setSpan(new ClickableSpan() {

                @Override
                public void onClick(@NonNull View widget) {
                    if (context == null) {
                        return;
                    }
                    WebBrowser.start(context, PageUrls.protocolUrl);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    if (context == null) {
                        return;
                    }
                    ds.setColor(context.getResources().getColor(R.color.color_brand_red));
                    ds.setUnderlineText(false);
                }
            }, 0, terms.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Assembled order: front hint, app name, middle hint, the first two titles back to
            // back, a joining word, the third title, then the back hint. Appending a
            // SpannableString carries its span into the builder.
            spannable.append(context.getString(R.string.privacy_hint_front))
                    .append("示例应用")
                    .append(context.getString(R.string.privacy_hint_middle))
                    .append(settingsSpan)
                    .append(paySpan)
                    .append("及")
                    .append(terms)
                    .append(context.getString(R.string.privacy_hint_back));
            textView.setText(spannable);
            // A transparent highlight stops a tapped link from flashing a background colour.
            textView.setHighlightColor(context.getResources().getColor(android.R.color.transparent));
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    /**
     * The dialog is dismissed first, so the listener runs with the dialog already closed.
     */
    private void onConfirmClick(View view) {
        dismiss();
        if (clickListener != null) {
            clickListener.onClick(view);
        }
    }

    /**
     * Exceptions from dismissing, such as when the window is no longer attached, are logged
     * instead of propagating.
     */
    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }
}
