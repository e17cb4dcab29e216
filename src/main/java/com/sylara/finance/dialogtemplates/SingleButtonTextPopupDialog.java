/*
 * Shows a text popup with a title, an HTML body and a single button, configured from the base
 * dialog's popup data. The button's default listener only dismisses. When the button list's first
 * entry is non-null, that entry supplies the label, text color and fill color, and the click then
 * opens the entry's link, reports position 1 and dismisses.
 */
package com.sylara.finance.dialogtemplates;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baidu.finance.R;
import com.sylara.finance.app.component.web.WebBrowser;
import com.sylara.finance.app.model.PopupModel;

import home.cards.AppLog;
import home.cards.CollectionUtils;

public class SingleButtonTextPopupDialog extends PopupDialog{

    public SingleButtonTextPopupDialog(Context context, PopupModel.Data popupData) {
        super(context, popupData);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_popup_12);

        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        TextView tvContent = (TextView) findViewById(R.id.tv_content);

        final TextView singleButton = (TextView) findViewById(R.id.btn_1);
        singleButton.setOnClickListener(v -> onSingleButtonClick(v));

        tvTitle.setText(popupData.getNoticeTitle());

        // Skipped for null or empty content, leaving the layout text; any exception from HTML
        // parsing is logged rather than thrown.
        if (!TextUtils.isEmpty(popupData.getNoticeContent())) {
            try {
                tvContent.setText(Html.fromHtml(popupData.getNoticeContent()));
            } catch (Exception e) {
                AppLog.logException(e);
            }
        }

        if (!CollectionUtils.isEmpty(popupData.getBtnList())) {
            // Only the first list entry is used, and only when the list is non-empty; a null entry
            // keeps the layout's label, colors and dismiss-only click.
            final PopupModel.Data.Button button = popupData.getBtnList().get(0);
            if (button != null) {
                singleButton.setText(button.getButtonDesc());
                if (!TextUtils.isEmpty(button.getButtonTextColor())) {
                    try {
                        singleButton.setTextColor(Color.parseColor(button.getButtonTextColor()));
                    } catch (IllegalArgumentException e) {
                        // 颜色格式无法解析时保留默认颜色
                    }
                }

                // mutate() separates this background's state from other views using the same
                // drawable before its color changes; the cast requires a GradientDrawable
                // background.
                GradientDrawable gd = (GradientDrawable) singleButton.getBackground().mutate();
                if (gd != null && !TextUtils.isEmpty(button.getButtonColor())) {
                    try {
                        gd.setColor(Color.parseColor(button.getButtonColor()));
                    } catch (IllegalArgumentException e) {
                        // 颜色格式无法解析时保留默认颜色
                    }
                }

                // Swaps out the dismiss-only listener installed above.
                singleButton.setOnClickListener(v -> onButtonClick(button, v));
            }
        }
    }

    private void onSingleButtonClick(View view) {
        dismiss();
    }

    private void onButtonClick(PopupModel.Data.Button button, View view) {
        WebBrowser.start(getContext(),button.getButtonJump());
        // The position is fixed at 1 because only the first entry is displayed.
        trackButtonClick(1);
        dismiss();
    }
}
