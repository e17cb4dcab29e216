/*
 * Shows a popup with only a title and up to two action buttons, filled from the base dialog's
 * popup data. Both buttons start with a dismiss-only listener. Each non-null entry among the first
 * two in the button list then sets its button's label, text color and fill color, and makes a
 * click open its link, report its position and dismiss.
 */
package com.sylara.finance.dialogtemplates;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baidu.finance.R;
import com.sylara.finance.app.component.web.WebBrowser;
import com.sylara.finance.app.model.PopupModel;

import home.cards.CollectionUtils;

public class TitleTwoButtonPopupDialog extends PopupDialog {

    public TitleTwoButtonPopupDialog(Context context, PopupModel.Data popupData) {
        super(context, popupData);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_popup_11);

        TextView tvTitle = findViewById(R.id.tv_title);

        TextView[] tvButtons = new TextView[2];
        tvButtons[0] = (TextView) findViewById(R.id.btn_1);
        tvButtons[0].setOnClickListener(v -> onFirstButtonClick(v));

        tvButtons[1] = (TextView) findViewById(R.id.btn_2);
        tvButtons[1].setOnClickListener(v -> onSecondButtonClick(v));

        tvTitle.setText(popupData.getNoticeTitle());
        if (!CollectionUtils.isEmpty(popupData.getBtnList())) {

            // At most two views are configured: one entry leaves the second view with its layout
            // defaults, and extra entries are ignored.
            final int showButtonCnt = Math.min(tvButtons.length, popupData.getBtnList().size());

            for (int i = 0; i < showButtonCnt; i++) {
                final PopupModel.Data.Button button = popupData.getBtnList().get(i);
                // Skipping a null entry keeps that view's defaults without stopping the loop.
                if (button != null) {

                    tvButtons[i].setText(button.getButtonDesc());
                    if (!TextUtils.isEmpty(button.getButtonTextColor())) {
                        try {
                            tvButtons[i].setTextColor(Color.parseColor(button.getButtonTextColor()));
                        } catch (IllegalArgumentException e) {
                            // 颜色格式无法解析时保留默认颜色
                        }
                    }

                    // mutate() lets this button's fill change without affecting other users of the
                    // same drawable; the cast expects a GradientDrawable background.
                    GradientDrawable gd = (GradientDrawable) tvButtons[i].getBackground().mutate();
                    if (gd != null && !TextUtils.isEmpty(button.getButtonColor())) {
                        try {
                            gd.setColor(Color.parseColor(button.getButtonColor()));
                        } catch (IllegalArgumentException e) {
                            // 颜色格式无法解析时保留默认颜色
                        }
                    }

                    // Replaces the dismiss-only listener so this button navigates and reports the
                    // click.
                    tvButtons[i].setOnClickListener(v -> onButtonClick(button, v));
                }
            }
        }
    }

    private void onFirstButtonClick(View view) {
        dismiss();
    }

    private void onSecondButtonClick(View view) {
        dismiss();
    }

    private void onButtonClick(PopupModel.Data.Button button, View view) {
        WebBrowser.start(getContext(), button.getButtonJump());
        // Reports indexOf plus one, so the first entry reports 1; an entry equal to an earlier one
        // reports the earlier position.
        trackButtonClick(popupData.getBtnList().indexOf(button) + 1);
        dismiss();
    }
}
