/*
 * Creates centred, single-line text buttons for a notice dialog footer. addToGroup adds a button
 * to the parent and then styles it by type: 0 gives a filled primary button, and any other value
 * gives a plain grey text button.
 */
package com.sylara.finance.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.finance.R;
import home.cards.DensityUtils;

/**
 * Description: 通知Dialog 底部Button
 */
public class NoticeDialogButton extends TextView {

    /**
     * The text, type and listener arguments are not used here; addToGroup applies them afterwards
     * through applyStyle.
     */
    public NoticeDialogButton(Context context, String contentText, int type, OnClickListener clickListener) {
        super(context);
    }

    public static void addToGroup(ViewGroup parent, Context context, String contentText, int type, OnClickListener clickListener) {
        NoticeDialogButton button = new NoticeDialogButton(context, contentText, type, clickListener);
        // Adding the button first gives it layout params from the parent, which applyStyle reads
        // to set margins. Styling before this call would find no params.
        parent.addView(button, DensityUtils.dp2px(context, 255), ViewGroup.LayoutParams.WRAP_CONTENT);
        button.applyStyle(context, type, contentText, clickListener);
    }

    private void applyStyle(Context context, int type, String contentText, OnClickListener clickListener) {
        //text
        if (!TextUtils.isEmpty(contentText)) {
            this.setText(contentText + "");
        }
        //click events
        this.setOnClickListener(clickListener);
        this.setGravity(Gravity.CENTER);
        this.setMaxLines(1);
        this.setEllipsize(TextUtils.TruncateAt.END);
        this.setSingleLine();
        if (type == 0) {
            // Fixes the button at 255 by 48 dp, the same width that addToGroup passes.
            this.setWidth(DensityUtils.dp2px(context, 255));
            this.setHeight(DensityUtils.dp2px(context, 48));
            ViewGroup.LayoutParams params = getLayoutParams();
            // Margins are applied only when the parent supplies margin-capable params, as
            // LinearLayout does. Otherwise only size, background and text change.
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) params;
                marginLayoutParams.bottomMargin = DensityUtils.dp2px(context, 10);
                marginLayoutParams.topMargin = DensityUtils.dp2px(context, 20);
            }
            this.setLayoutParams(params);
            this.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ad_notice_button_bg));
            this.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            this.setTextColor(0xFFFFFFFF);
        } else {
            // Any type other than 0 keeps the width from addToGroup and a wrapped height, and no
            // background is set here.
            ViewGroup.LayoutParams params = getLayoutParams();
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) params;
                marginLayoutParams.topMargin = DensityUtils.dp2px(context, 10);
                marginLayoutParams.bottomMargin = DensityUtils.dp2px(context, 0);
            }
            this.setLayoutParams(params);
            this.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            this.setTextColor(0xFF868E9E);
        }

    }
}
