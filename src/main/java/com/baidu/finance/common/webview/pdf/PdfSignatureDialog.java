/*
 * Shows one PdfSignature in a title-less dialog: the check result, subject, issuer and date, in a
 * body that scrolls once it passes a fixed height. The constructor inflates the layout and caches
 * the text views, setSignature fills them, and the "tv_know" view or any other dismiss closes it.
 * The caller constructs the dialog, calls setSignature and then shows it.
 */
package com.baidu.finance.common.webview.pdf;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Window;
import android.widget.TextView;

import com.baidu.finance.R;
import com.baidu.finance.widget.MaxHeightScrollView;

import gpt.DensityUtils;
import gpt.ErrorLogger;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 签名弹层
 */
public class PdfSignatureDialog extends Dialog {

    private static final int MAX_HEIGHT = 400;
    private TextView mVerifyTextView;
    private TextView mSubjectTextView;
    private TextView mIssuerTextView;
    private TextView mDateTextView;

    public PdfSignatureDialog(@NonNull Context context) {
        this(context, R.style.finance_dialog);
    }

    /**
     * requestWindowFeature must run before setContentView, because Android refuses window features
     * once content has been added.
     */
    public PdfSignatureDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_pdf_signature);

        mVerifyTextView = findViewById(R.id.tv_verify);
        mSubjectTextView = findViewById(R.id.tv_subject);
        mIssuerTextView = findViewById(R.id.tv_issuer);
        mDateTextView = findViewById(R.id.tv_date);

        TextView knowTextView = findViewById(R.id.tv_know);
        knowTextView.setOnClickListener(v -> dismiss());

        MaxHeightScrollView maxHeightScrollView = findViewById(R.id.scroll_view);
        // Caps the scroll area at 237.5 dp converted to pixels for this screen, so long subject or
        // issuer text scrolls instead of growing the dialog.
        maxHeightScrollView.setMaxHeight(DensityUtils.dip2px(getContext(), 237.5F));
    }

    /**
     * Expects a non-null signature whose date is non-null, because the date is passed straight to
     * SimpleDateFormat.format.
     */
    public void setSignature(PdfSignature signature) {
        // 验签信息
        if (signature.verify) {
            mVerifyTextView.setText("验签成功，文档未被篡改");
        } else {
            mVerifyTextView.setText("验证未通过");
        }

        // 颁发给
        mSubjectTextView.setText(signature.subject);

        // 颁发机构
        mIssuerTextView.setText(signature.issuer);

        // 有效期
        mDateTextView.setText((new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss", Locale.CHINA)).format(signature.date));
    }

    /**
     * Closes only while the dialog is showing and logs any exception, so a second dismiss call,
     * including one from the button, is harmless.
     */
    @Override
    public void dismiss() {

        try {
            if (isShowing()) {
                super.dismiss();
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
}
