/*
 * Shows a popup with a title, an HTML body and up to three action buttons, driven by the base
 * dialog's popup data. Every button view first gets a dismiss-only listener. The first three list
 * entries that are non-null then set their button's label and colors, and replace that listener
 * with one that opens the entry's link, reports its position and dismisses. Views beyond the
 * list's length keep their layout defaults.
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

public class ThreeButtonPopupDialog extends PopupDialog {

    public ThreeButtonPopupDialog(Context context, PopupModel.Data popupData) {
        super(context, popupData);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_popup_15);

        TextView tvTitle = findViewById(R.id.tv_title);
        TextView tvContent = findViewById(R.id.tv_content);

        TextView[] tvButtons = new TextView[3];
        tvButtons[0] = (TextView) findViewById(R.id.btn_1);
        tvButtons[0].setOnClickListener(v -> onFirstButtonClick(v));

        tvButtons[1] = (TextView) findViewById(R.id.btn_2);
        tvButtons[1].setOnClickListener(v -> onSecondButtonClick(v));

        tvButtons[2] = (TextView) findViewById(R.id.btn_3);
        tvButtons[2].setOnClickListener(v -> onThirdButtonClick(v));

        tvTitle.setText(popupData.getNoticeTitle());
        // A null or empty body keeps the layout text, and an HTML parsing error is logged without
        // stopping the setup.
        if (!TextUtils.isEmpty(popupData.getNoticeContent())) {
            try {
                tvContent.setText(Html.fromHtml(popupData.getNoticeContent()));
            } catch (Exception e) {
                AppLog.logException(e);
            }
        }
        if (!CollectionUtils.isEmpty(popupData.getBtnList())) {

            // Takes the smaller of three and the list size. For example, two entries configure the
            // first two views and leave the third as a plain dismiss, while four entries still
            // configure only three.
            final int showButtonCnt = Math.min(tvButtons.length, popupData.getBtnList().size());

            for (int i = 0; i < showButtonCnt; i++) {
                final PopupModel.Data.Button button = popupData.getBtnList().get(i);
                // A null entry is skipped, so its view keeps the defaults while later entries are
                // still applied.
                if (button != null) {

                    tvButtons[i].setText(button.getButtonDesc());
                    if (!TextUtils.isEmpty(button.getButtonTextColor())) {
                        try {
                            tvButtons[i].setTextColor(Color.parseColor(button.getButtonTextColor()));
                        } catch (IllegalArgumentException e) {
                            // 颜色格式无法解析时保留默认颜色
                        }
                    }

                    // Mutating before setColor keeps the change on this view's background; the
                    // cast expects a GradientDrawable.
                    GradientDrawable gd = (GradientDrawable) tvButtons[i].getBackground().mutate();
                    if (gd != null && !TextUtils.isEmpty(button.getButtonColor())) {
                        try {
                            gd.setColor(Color.parseColor(button.getButtonColor()));
                        } catch (IllegalArgumentException e) {
                            // 颜色格式无法解析时保留默认颜色
                        }
                    }

                    // Overrides the listener set when the views were looked up.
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

    private void onThirdButtonClick(View view) {
        dismiss();
    }

    private void onButtonClick(PopupModel.Data.Button button, View view) {
        WebBrowser.start(getContext(), button.getButtonJump());
        // indexOf plus one gives the 1-based position, so the third entry reports 3. Because
        // indexOf uses equals, a duplicate reports the position of its first match.
        trackButtonClick(popupData.getBtnList().indexOf(button) + 1);
        dismiss();
    }
}
