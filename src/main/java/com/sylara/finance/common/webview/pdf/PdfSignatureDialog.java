/*
 * Shows a PdfSignature's verify result, subject, issuer and signing time in a dialog inflated from
 * dialog_pdf_signature. The constructor binds the text views, so setSignature can be called any
 * time after construction. The tv_know view closes the dialog.
 */
package com.sylara.finance.common.webview.pdf;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.TextView;

import com.baidu.finance.R;

import home.cards.AppLog;
import home.cards.FingerprintBaseDialog;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class PdfSignatureDialog extends FingerprintBaseDialog {

    private static final int MAX_HEIGHT = 400;
    private TextView mVerifyTextView;
    private TextView mSubjectTextView;
    private TextView mIssuerTextView;
    private TextView mDateTextView;

    public PdfSignatureDialog(@NonNull Context context) {
        super(context);
        setContentView(R.layout.dialog_pdf_signature);
        mVerifyTextView = findViewById(R.id.tv_verify);
        mSubjectTextView = findViewById(R.id.tv_subject);
        mIssuerTextView = findViewById(R.id.tv_issuer);
        mDateTextView = findViewById(R.id.tv_date);
        findViewById(R.id.tv_know).setOnClickListener(view -> dismiss());
    }

    /**
     * The verify flag picks one of two fixed status messages. The date is shown as year-month-day,
     * two spaces, then 24-hour time with seconds, formatted with the China locale.
     */
    public void setSignature(PdfSignature signature) {
        if (signature.verify) {
            mVerifyTextView.setText("验签成功，文档未被篡改");
        } else {
            mVerifyTextView.setText("验证未通过");
        }
        mSubjectTextView.setText(signature.subject);
        mIssuerTextView.setText(signature.issuer);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss", Locale.CHINA);
        mDateTextView.setText(format.format(signature.date));
    }

    @Override
    public void dismiss() {
        // Only a showing dialog is dismissed, and any exception from the base dismiss is logged
        // instead of thrown. Calling it twice, or after the dialog is gone, therefore does not
        // throw.
        try {
            if (isShowing()) {
                super.dismiss();
            }
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }
}
