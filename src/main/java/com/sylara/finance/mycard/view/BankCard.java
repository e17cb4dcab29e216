/*
 * Shows one bank card inside a FrameLayout: each constructor inflates a fixed layout and keeps its
 * logo, name and number views, then setBankInfo fills them from a BankInfo. The number is shown
 * masked, with only the value from getNumber after three groups of asterisks, and that tail is
 * emphasised unless it is itself a mask.
 */
package com.sylara.finance.mycard.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.finance.R;
import com.sylara.finance.mycard.model.BankInfo;
import com.sylara.finance.pandora.glide.GlideRequestsFactory;

/**
 * 卡片
 */
public class BankCard extends FrameLayout {
    private ImageView logoView;    //银行图标
    private TextView nameView;     //银行名字
    private TextView codeView;     //银行卡号

    public BankCard(Context context) {
        super(context);
        initViews();
    }

    public BankCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public BankCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        View view = View.inflate(getContext(), R.layout.safe_card_bankcard, null);

        logoView = (ImageView) view.findViewById(R.id.bank_logo);
        nameView = (TextView) view.findViewById(R.id.bank_name);
        codeView = (TextView) view.findViewById(R.id.bank_code);
        addView(view);
    }

    public void setBankInfo(@NonNull BankInfo data) {
        // Null or empty data returns early and leaves whatever the views showed before untouched.
        if (data == null || !data.hasData()) {
            return;
        }

        String logoUrl = data.getLogo();
        // An empty logo URL skips loading, so logoView keeps its previous image.
        if (!TextUtils.isEmpty(logoUrl)) {
            GlideRequestsFactory.with(getContext()).load(logoUrl).into(logoView);
        }

        nameView.setText(data.getName());

        // For a number of 1234 this gives "****  ****  ****  1234", 22 characters, and the spans
        // below cover indices 18 to 22.
        String bankCode = "****  ****  ****  " + data.getNumber();
        SpannableString ss = new SpannableString(bankCode);
        // The styled range is always the last four characters, so a longer number only has its end
        // coloured and bolded; a number equal to "****" stays plain.
        if (!"****".equals(data.getNumber())) {
            ss.setSpan(new ForegroundColorSpan(Color.parseColor("#475166")), bankCode.length() - 4, bankCode.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new StyleSpan(Typeface.BOLD), bankCode.length() - 4, bankCode.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        codeView.setText(ss);
    }
}
