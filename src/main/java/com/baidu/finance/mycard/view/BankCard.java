/*
 * Shows one bank card as a logo, a bank name and a masked card number, all inside a layout
 * inflated once at construction. Every constructor runs initViews, which finds the three child
 * views that setBankInfo later fills from a BankInfo; until then they show whatever the layout
 * defines.
 */
package com.baidu.finance.mycard.view;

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
import com.baidu.finance.mycard.model.BankInfo;
import com.bumptech.glide.g;

public class BankCard extends FrameLayout {

    /**
     * Children of the inflated layout, found once in initViews and written only by setBankInfo.
     */
    private ImageView logoView;
    private TextView nameView;
    private TextView codeView;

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
        // Inflated without a parent, so addView below attaches it with this FrameLayout's default
        // layout params.
        View bankcard = View.inflate(getContext(), R.layout.safe_card_bankcard, null);
        logoView = (ImageView) bankcard.findViewById(R.id.bank_logo);
        nameView = (TextView) bankcard.findViewById(R.id.bank_name);
        codeView = (TextView) bankcard.findViewById(R.id.bank_code);
        addView(bankcard);
    }

    public void setBankInfo(@NonNull BankInfo bankInfo) {
        // Null input or a BankInfo without data leaves every child unchanged, so the previous card
        // stays on screen.
        if (bankInfo != null && bankInfo.hasData()) {
            String bankLogo = bankInfo.getLogo();
            if (!TextUtils.isEmpty(bankLogo)) {
                // An empty logo skips this chain, so logoView keeps its earlier image.
                g.b(getContext())
                        .a(bankLogo)
                        .a(logoView);
            }
            nameView.setText(bankInfo.getName());
            // The mask prefix is 18 characters, so the span start below never goes negative; for a
            // number of 1234 the text is 22 characters and characters 18 to 22 are styled.
            String number = "****  ****  ****  " + bankInfo.getNumber();
            SpannableString ss = new SpannableString(number);
            // highlight the last four digits unless they are masked too
            if (!"****".equals(bankInfo.getNumber())) {
                ss.setSpan(new ForegroundColorSpan(Color.parseColor("#475166")),
                        number.length() - 4, number.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new StyleSpan(Typeface.BOLD),
                        number.length() - 4, number.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            codeView.setText(ss);
        }
    }
}
