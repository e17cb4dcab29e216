/*
 * Shows a popup with a title, an HTML body and one red button, filled from the base dialog's popup
 * data. The button first only dismisses. If the first entry of the button list is non-null, its
 * text and colors are applied, and a click then opens its link, records position 1 and dismisses.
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

public class SingleButtonPopupDialog extends PopupDialog {

    public SingleButtonPopupDialog(Context context, PopupModel.Data popupData) {
        super(context, popupData);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_popup_1);

        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        TextView tvContent = (TextView) findViewById(R.id.tv_content);
        TextView btnRed = (TextView) findViewById(R.id.btn_red);
        btnRed.setOnClickListener(v -> onCloseClick(v));

        tvTitle.setText(popupData.getNoticeTitle());

        // Null or empty content leaves the layout text in place; if HTML parsing throws, the
        // exception is logged and the text stays as it was.
        if (!TextUtils.isEmpty(popupData.getNoticeContent())) {
            try {
                tvContent.setText(Html.fromHtml(popupData.getNoticeContent()));
            } catch (Exception e) {
                AppLog.logException(e);
            }
        }

        if (!CollectionUtils.isEmpty(popupData.getBtnList())) {
            // Reads only index 0, and only after the empty check; a null entry leaves the button's
            // defaults and close listener.
            final PopupModel.Data.Button button = popupData.getBtnList().get(0);
            if (button != null) {
                btnRed.setText(button.getButtonDesc());
                if (!TextUtils.isEmpty(button.getButtonTextColor())) {
                    try {
                        btnRed.setTextColor(Color.parseColor(button.getButtonTextColor()));
                    } catch (IllegalArgumentException e) {
                        // 颜色格式无法解析时保留默认颜色
                    }
                }

                // Mutating first keeps the new fill color on this button alone; the cast assumes
                // the layout gives it a GradientDrawable background.
                GradientDrawable gd = (GradientDrawable) btnRed.getBackground().mutate();
                if (gd != null && !TextUtils.isEmpty(button.getButtonColor())) {
                    try {
                        gd.setColor(Color.parseColor(button.getButtonColor()));
                    } catch (IllegalArgumentException e) {
                        // 颜色格式无法解析时保留默认颜色
                    }
                }

                // Replaces the close-only listener, so a button with data navigates before
                // dismissing.
                btnRed.setOnClickListener(v -> onButtonClick(button, v));
            }
        }
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    private void onButtonClick(PopupModel.Data.Button button, View view) {
        WebBrowser.start(getContext(), button.getButtonJump());
        // Always 1, since only the first entry can ever be shown.
        trackButtonClick(1);
        dismiss();
    }

}
